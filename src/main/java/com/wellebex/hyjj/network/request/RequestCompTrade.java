/*
 * Carries a token and one combination trade serial number, both set by the single constructor.
 */
package com.wellebex.hyjj.network.request;

/** 
 * 组合交易请求实体类
 */
public class RequestCompTrade extends BaseRequest{
	
	public String token;
	public String roboAdvisorSeriousNo;

	
	public RequestCompTrade(String token, String roboAdvisorSeriousNo) {
		super();
		this.token = token;
		this.roboAdvisorSeriousNo = roboAdvisorSeriousNo;
	}

}
