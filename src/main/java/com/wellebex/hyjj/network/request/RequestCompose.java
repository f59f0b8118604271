/*
 * Request body for portfolio operations: a token-only call, a modelId lookup, a redemption, an
 * adjustment with payment fields, or up and down rate settings for one fund.
 */
package com.wellebex.hyjj.network.request;

import com.wellebex.hyjj.network.bean.RedeemBean;

import java.util.List;

public class RequestCompose extends BaseRequest{

	public String token;

	public String fileConfirm;

	public String payMethod;

	public List<RedeemBean> adjustFundRequests;

	public List<RedeemBean> redeemFundRequests;

	public String modelId;

	public String tradePassword;

	public String submitToken;

	public String upStatus;

	public String upRate;

	public String downStatus;

	public String downRate;

	public String fundCode;


	
	public RequestCompose(){
		super();
	}
	
	public RequestCompose(String token){
		super();
		this.token = token;
	}
	
	/**
	 * Takes modelId first, then token, unlike the one-argument form; both are Strings, so swapping
	 * them compiles.
	 */
	public RequestCompose(String modelId, String token){
		super();
		this.modelId = modelId;
		this.token = token;
	}
	
	/**
	 * Redemption form: leaves adjustFundRequests, fileConfirm and payMethod null.
	 */
	public RequestCompose(String modelId, String token,
						  List<RedeemBean> redeemFundRequests, String tradePassword,
						  String submitToken){
		super();
		this.modelId = modelId;
		this.token = token;
		this.redeemFundRequests = redeemFundRequests;
		this.tradePassword = tradePassword;
		this.submitToken = submitToken;
	}
	
	/**
	 * Adjustment form: tradePassword comes before the list here but after it in the redemption
	 * form.
	 */
	public RequestCompose(String modelId, String token,
						  String tradePassword, List<RedeemBean> adjustFundRequests,
						  String fileConfirm, String submitToken,
						  String payMethod){
		super();
		this.modelId = modelId;
		this.token = token;
		this.adjustFundRequests = adjustFundRequests;
		this.tradePassword = tradePassword;
		this.fileConfirm = fileConfirm;
		this.submitToken = submitToken;
		this.payMethod = payMethod;
	}

	/**
	 * All seven are Strings, passed as fundCode, upStatus, upRate, downStatus, downRate after
	 * modelId and token; the body assigns them in another order, but each by name.
	 */
	public RequestCompose(String modelId, String token,
						  String fundCode,String upStatus,
						  String upRate, String downStatus,
						  String downRate) {
		super();
		this.modelId = modelId;
		this.token = token;
		this.downRate = downRate;
		this.downStatus = downStatus;
		this.upStatus = upStatus;
		this.upRate = upRate;
		this.fundCode = fundCode;
	}
	
	
}
