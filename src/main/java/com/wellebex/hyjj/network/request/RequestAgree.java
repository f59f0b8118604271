/*
 * Carries a token and a list of MainBean entries; the constructor keeps the caller's list
 * reference rather than a copy.
 */
package com.wellebex.hyjj.network.request;

import com.wellebex.hyjj.network.bean.MainBean;

import java.util.List;

public class RequestAgree extends BaseRequest{
	
	public String token;
	
	public List<MainBean> fundList;
	
	public RequestAgree(String token,List<MainBean> fundList){
		super();
		this.token = token;
		this.fundList = fundList;
	}
}
