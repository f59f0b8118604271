/*
 * Holds one fund type for the list query, set at construction and readable or replaceable through
 * the accessor pair.
 */
package com.wellebex.hyjj.network.request;

/** 
 * 查询基金海报列表请求实体
 */
public class RequestFundList extends BaseRequest {

	public String fundType;
	
	public RequestFundList(String fundType) {
		super();
		this.fundType = fundType;
	}

	public String getFundType() {
		return fundType;
	}

	public void setFundType(String fundType) {
		this.fundType = fundType;
	}
	

}
