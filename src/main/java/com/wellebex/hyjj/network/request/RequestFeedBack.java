/*
 * Carries a token, feedback text, contact and file paths; the array is stored as passed, not
 * copied.
 */
package com.wellebex.hyjj.network.request;

public class RequestFeedBack extends BaseRequest{
	
	public String token;
	public String comment;
	public String contact;
	public String[] filePaths;

	
	public RequestFeedBack(String token, String comment, String contact, String[] filePaths) {
		super();
		this.token = token;
		this.comment = comment;
		this.contact = contact;
		this.filePaths = filePaths;
	}
	
}
