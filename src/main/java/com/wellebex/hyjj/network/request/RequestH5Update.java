/*
 * Carries a token, the did value and a version string, all set by the one constructor.
 */
package com.wellebex.hyjj.network.request;

public class RequestH5Update extends BaseRequest {

	public String token;
	public String did;
	public String version;

	public RequestH5Update(String token, String did, String version) {
		super();
		this.token = token;
		this.did = did;
		this.version = version;
	}
	
	
}
