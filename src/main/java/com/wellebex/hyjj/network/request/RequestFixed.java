package com.wellebex.hyjj.network.request;

/** 
 * 智能定投相关接口业务的请求实体类
 */
public class RequestFixed extends BaseRequest{
	
	public String token;
	public String fundCode;
	//    买卖标识    否
	public String buyFlag;
	//	份额分类   否
	public String shareClass;
	//    页索引
	public String pageNum;
	//    页大小
	public String pageSize;	
	
	/**
	 * @param token
	 */
	public RequestFixed(String token) {
		super();
		this.token = token;
	}
	
	/**
	 * @param token
	 * @param fundCode 基金代码
	 * @param shareClass 份额分类
	 * @param buyFlag 买卖标志
	 */
	public RequestFixed(String token, 
			String fundCode, String shareClass, String buyFlag) {
		super();
		this.token = token;
		this.fundCode = fundCode;
		this.shareClass = shareClass;
		this.buyFlag = buyFlag;
	}

	/**
	 * pageNum and pageSize are set only through setters, since no constructor takes them.
	 */
	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

}
