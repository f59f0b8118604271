package com.wellebex.hyjj.network.request;

public class RequestBank extends BaseRequest{
	
	public String token;	
	public String cardNo;
	public String custBankId;
	public String password;
	public String bankCode;
	public String accountId;
	public String branchName;
	public String provinceCode;
	public String cityCode;
	public String mobileTelNo;
	public String verifyCode;
	public String submitToken;
	public String isNewFlow;
	public String targetChannelCode;
	public String oldReqSeriousNo;
	public String signType;
	public String bankAbbr;
	public String newLogic;
	public String openBank;
	/**
	 * BankCode and bankCode are separate fields that differ only in case, and no constructor sets
	 * BankCode.
	 */
	public String BankCode;

	public void setToken(String token) {
		this.token = token;
	}

	public void setOpenBank(String openBank) {
		this.openBank = openBank;
	}

	public void setNewLogic(String newLogic) {
		this.newLogic = newLogic;
	}

	public void setCustBankId(String custBankId) {
		this.custBankId = custBankId;
	}

	/**
	 * 绑定银行卡
	 * @param token 令牌
	 * @param signType 签约类型  “01”=签约模式，    “02”=非签约模式
	 * @param targetChannelCode 设置渠道标志
	 * @param oldReqSeriousNo 原始交易流水号, 绑卡失败需要，绑卡成功不需要
	 * @param custBankId 客户银行编号
	 * @param accountId 银行帐号
	 * @param bankCode 银行代码
	 * @param provinceCode 省级编码
	 * @param cityCode 市级编码
	 * @param mobileTelNo 手机号
	 * @param verifyCode 验证码      短信验证码
	 * @param isNewFlow 是否新流程    1是，2否
	 * @param submitToken 令牌为空时，采用免密校验
	 */
	public RequestBank(String token,String signType,
					   String targetChannelCode,String oldReqSeriousNo,
					   String custBankId,String accountId,String bankCode,
					   String provinceCode,String cityCode,String mobileTelNo,
					   String verifyCode,String isNewFlow,String submitToken) {
		super();
		this.token = token;
		this.signType = signType;
		this.targetChannelCode = targetChannelCode;
		this.oldReqSeriousNo = oldReqSeriousNo;
		this.custBankId = custBankId;
		this.accountId = accountId;
		this.bankCode = bankCode;
		this.provinceCode = provinceCode;
		this.cityCode = cityCode;
		this.mobileTelNo = mobileTelNo;
		this.verifyCode = verifyCode;
		this.isNewFlow = isNewFlow;
		this.submitToken = submitToken;
	}
	
	/**
	 * 修改银行卡信息
	 * @param token
	 * @param bankCode
	 * @param accountId
	 * @param mobileTelNo
	 */
	public RequestBank(String token,String bankCode,String accountId
					   ,String mobileTelNo,String isNewFlow) {
		super();
		this.token = token;
		this.bankCode = bankCode;
		this.accountId = accountId;
		this.mobileTelNo = mobileTelNo;
		this.isNewFlow = isNewFlow;
	}

	/**
	 * 获取支行信息的请求实体
	 * @param accountId 账户id
	 * @param branchName 支行名称
	 * @param provinceCode 省编码
	 * @param cityCode 城市编码
	 */
	public RequestBank(String accountId, String branchName,
					   String provinceCode, String cityCode) {
		super();
		this.accountId = accountId;
		this.branchName = branchName;
		this.provinceCode = provinceCode;
		this.cityCode = cityCode;
	}
	
	/** 
	 * 解绑
	 * @param token
	 * @param custBankId
	 * @param password
	 */
	public RequestBank(String token, String custBankId,String password) {
		super();
		this.token = token;
		this.custBankId = custBankId;
		this.password = password;
	}
	
	/**
	 * Two strings are taken as token and cardNo.
	 */
	public RequestBank(String token, String cardNo) {
		super();
		this.token = token;
		this.cardNo = cardNo;
	}

}
