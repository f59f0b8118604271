/*
 * Carries cid and actionType from the constructor; token is not set there and stays null unless
 * assigned directly.
 */
package com.wellebex.hyjj.network.request;

public class RequestInsertCms extends BaseRequest{
	public String token;
	public String cid;
	public String actionType;

	public RequestInsertCms(String cid,String actionType) {
		super();
		this.cid = cid;
		this.actionType = actionType;
	}


}
