/*
 * Request body for purchase calls, built in four shapes: token only, product details with the
 * recurring flag, a fee query over chargeList, or a full order with amount, bank, fund list and
 * password fields.
 */
package com.wellebex.hyjj.network.request;

import com.wellebex.hyjj.network.bean.FundBean;

import java.util.List;

/** 
 * 购买操作请求实体类
 */
public class RequestBuy extends BaseRequest{
	
	public String token;
	//	定投 0否  1是	
	public String flag;

	//	基金代码
	public String fundCode;
	//	基金类型
	public String fundType;
	//	模型编号
	public String modelId;
	//	基金名称
	public String sortName;
	//	金额
	public String composeTradeAmount;
	//	银行编号
	public String custBankId;
	//	模型名称
	public String modelName;
	//	支付方式
	public String payMethod;
	//	免密控制标识
	public String submitToken;
	//	交易密码
	public String tradePassword;
	//	风险匹配提醒标识
	public String fileConfirm;

	/**
	 * Fund list of the order, set only by the ten-argument constructor and kept as the caller's
	 * reference.
	 */
	public List<FundBean> fundList;

	public List<FundBean> chargeList;

	public RequestBuy(String token) {
		super();
		this.token = token;
	}

	/**
	 * Leaves amount, bank, payment and password fields null; only product identification is set.
	 */
	public RequestBuy(String token, String flag, String fundCode, String fundType, String modelId ,
					  String sortName) {
		super();
		this.token = token;
		this.flag = flag;
		this.fundCode = fundCode;
		this.fundType = fundType;
		this.modelId = modelId;
		this.sortName = sortName;
	}
	/*用于查询基金收取的费用接口*/
	public RequestBuy(String token, List<FundBean> chargeList) {
		super();
		this.token = token;
		this.chargeList = chargeList;
	}
	/**
	 * Argument order differs from the field order (fileConfirm comes before fundList, modelId
	 * after it); nine of the ten are Strings, so a misplaced argument still compiles.
	 */
	public RequestBuy(String token, String composeTradeAmount,
					  String custBankId, String fileConfirm,
                      List<FundBean> fundList, String modelId,
					  String modelName, String payMethod, String submitToken, String tradePassword) {
		super();
		this.token = token;
		this.composeTradeAmount = composeTradeAmount;
		this.custBankId = custBankId;
		this.fileConfirm = fileConfirm;
		this.fundList = fundList;
		this.modelId = modelId;
		this.modelName = modelName;
		this.payMethod = payMethod;
		this.submitToken = submitToken;
		this.tradePassword = tradePassword;
	}


}
