/*
 * Request body for fund queries and combination trades; constructors cover batch lookups by fund
 * code list, trade flag queries, a combination trade confirmation and a per-fund order with bank
 * and serial number, while page and rows come only from setters.
 */
package com.wellebex.hyjj.network.request;

import java.util.List;

public class RequestFund extends BaseRequest{

	public String token;
	public String modelId;
	public String parentModelId;
	public String fundCode;
	public String page;

	public String rows;
	public String shareClass;
	public String tradeFlag;

	//	组合交易流水号
	public String roboadvisorseriousno;
	//	组合交易验证交易密码
	public String tradePassword;
	public String submitToken;

	public List<String> fundList;

	/**
	 * custBankId and orAppSheetSerialNo are set only by the seven-argument constructor.
	 */
	public String custBankId;
	public String orAppSheetSerialNo;

	public void setToken(String token) {
		this.token = token;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public void setParentModelId(String parentModelId) {
		this.parentModelId = parentModelId;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public RequestFund(){
		super();
	}

	//批量查询适用对象
	public RequestFund(List<String> fundList){
		super();
		this.fundList = fundList;
	}

	public RequestFund(String token, List<String> fundList){
		super();
		this.token = token;
		this.fundList = fundList;
	}

	public RequestFund(String token, String tradeFlag){
		super();
		this.token = token;
		this.tradeFlag = tradeFlag;
	}

	/**
	 * All four are Strings: token, serial number, password, submitToken.
	 */
	public RequestFund(String token, String roboadvisorseriousno,
					   String tradePassword, String submitToken){
		super();
		this.token = token;
		this.roboadvisorseriousno = roboadvisorseriousno;
		this.tradePassword = tradePassword;
		this.submitToken = submitToken;
	}

	/**
	 * Takes submitToken first and token last, the reverse of the other forms; with seven String
	 * parameters, a wrong order still compiles.
	 */
	public RequestFund(String submitToken, String custBankId,
					   String fundCode, String orAppSheetSerialNo,
					   String shareClass, String tradePassword,
					   String token) {
		super();
		this.submitToken = submitToken;
		this.custBankId = custBankId;
		this.fundCode = fundCode;
		this.orAppSheetSerialNo = orAppSheetSerialNo;
		this.shareClass = shareClass;
		this.tradePassword = tradePassword;
		this.token = token;
	}


}
