/*
 * Request body for fund screening: single-value filters as Strings, range filters as lists of
 * SelectItemBean, then paging, ordering and the token, all set by one 35-argument constructor.
 */
package com.wellebex.hyjj.network.request;

import com.wellebex.hyjj.network.bean.SelectItemBean;

import java.util.List;

public class RequestFundSelect extends BaseRequest{

	/**
	 * Single-value filters, taken in the same order as the first nine constructor parameters.
	 */
	public String foundDate;

	public String scale;

	public String keepercode;

	public String fundType;

	public String fundFee;

	public String riskLevel;

	public String newFund;

	public String subSta;

	public String classCode;

	/**
	 * Sixteen list filters, each stored as the caller's list reference; a null argument leaves
	 * that filter null.
	 */
	public List<SelectItemBean> returnRate;

	public List<SelectItemBean> returnRateRank;

	public List<SelectItemBean> ayyReturnRate;

	public List<SelectItemBean> ayyReturnRateRank;

	public List<SelectItemBean> adReturnRate;

	public List<SelectItemBean> annAdReturnRate;

	public List<SelectItemBean> annReturnRate;

	public List<SelectItemBean> annReturnRateRank;

	public List<SelectItemBean> inenReturnRate;

	public List<SelectItemBean> mddRate;

	public List<SelectItemBean> annMddRate;

	public List<SelectItemBean> mddRateRank;

	public List<SelectItemBean> annVolRate;

	public List<SelectItemBean> mddDuration;

	public List<SelectItemBean> invtotRto;

	public List<SelectItemBean> skRatio;

	/**
	 * Further single-value filters, the six String parameters after skRatio.
	 */
	public String scalSty;

	public String industry;

	public String keeperTotrto;

	public String jnPriz;

	public String manageScale;

	public String manageYr;

	/**
	 * Paging values kept as Strings, passed after manageYr.
	 */
	public String pageSize;

	public String pageNumber;

	/**
	 * Ordering choice held as one SelectItemBean rather than a list.
	 */
	public SelectItemBean orderPeriod;

	public String token;

	/**
	 * Not set by the constructor; stays null unless a caller assigns it, and its type lets a
	 * request nest another of the same class.
	 */
	public RequestFundSelect request;

	/**
	 * Also absent from the constructor, so it starts null.
	 */
	public List<SelectItemBean> header;

	/**
	 * With 18 String and 16 List parameters, two neighbours of one type can be swapped without a
	 * compile error, so callers must match this order exactly.
	 */
	public RequestFundSelect(String foundDate, String scale, String keepercode, String fundType,
							 String fundFee, String riskLevel, String newFund, String subSta,
							 String classCode, List<SelectItemBean> returnRate,
							 List<SelectItemBean> returnRateRank, List<SelectItemBean> ayyReturnRate,
							 List<SelectItemBean> ayyReturnRateRank, List<SelectItemBean> adReturnRate,
							 List<SelectItemBean> annAdReturnRate, List<SelectItemBean> annReturnRate,
							 List<SelectItemBean> annReturnRateRank, List<SelectItemBean> inenReturnRate,
							 List<SelectItemBean> mddRate, List<SelectItemBean> annMddRate,
							 List<SelectItemBean> mddRateRank, List<SelectItemBean> annVolRate,
							 List<SelectItemBean> mddDuration, List<SelectItemBean> invtotRto,
							 List<SelectItemBean> skRatio, String scalSty, String industry, String keeperTotrto,
							 String jnPriz, String manageScale, String manageYr, String pageSize,
							 String pageNumber, SelectItemBean orderPeriod, String token) {

		// No explicit super() here, but Java inserts it, so the inherited client fields are still
		// initialized first.
		this.foundDate = foundDate;
		this.scale = scale;
		this.keepercode = keepercode;
		this.fundType = fundType;
		this.fundFee = fundFee;
		this.riskLevel = riskLevel;
		this.newFund = newFund;
		this.subSta = subSta;
		this.classCode = classCode;
		this.returnRate = returnRate;
		this.returnRateRank = returnRateRank;
		this.ayyReturnRate = ayyReturnRate;
		this.ayyReturnRateRank = ayyReturnRateRank;
		this.adReturnRate = adReturnRate;
		this.annAdReturnRate = annAdReturnRate;
		this.annReturnRate = annReturnRate;
		this.annReturnRateRank = annReturnRateRank;
		this.inenReturnRate = inenReturnRate;
		this.mddRate = mddRate;
		this.annMddRate = annMddRate;
		this.mddRateRank = mddRateRank;
		this.annVolRate = annVolRate;
		this.mddDuration = mddDuration;
		this.invtotRto = invtotRto;
		this.skRatio = skRatio;
		this.scalSty = scalSty;
		this.industry = industry;
		this.keeperTotrto = keeperTotrto;
		this.jnPriz = jnPriz;
		this.manageScale = manageScale;
		this.manageYr = manageYr;
		this.pageSize = pageSize;
		this.pageNumber = pageNumber;
		this.orderPeriod = orderPeriod;
		this.token = token;
	}

}
