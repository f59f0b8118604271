/*
 * Filtered, ordered and paged fund-list request; every filter field and the paging flag come from
 * one thirteen-argument constructor.
 */
package com.android.lib.network.request;

public class RequestRank extends BaseRequest {

    public String token;
    public String fundType;//基金类型
    public String fundStatus;//申购状态
    public String orderType;//排序
    public String ascOrDesc;//正序或倒序
    public String fundManagerCode;//基金经理
    public String lastAmountScope;//基金规模
    public String fundRiskLevel;//基金风险
    public String yearOfEstablishment;//成立年份
    public String periodicStatus;//是否定投
    public String page;
    public String rows;
    public boolean isPager;

    /**
     * Parameter order differs from field order: manager, status, scope, year and periodic status
     * come before type and ordering, qCurrentPage and qPageRows go to page and rows, and
     * fundRiskLevel comes last, after the boolean isPager.
     */
    public RequestRank(String token, String fundManagerCode, String fundStatus, String lastAmountScope, String yearOfEstablishment,
                       String periodicStatus, String fundType, String orderType, String ascOrDesc, String qCurrentPage, String qPageRows
            , boolean isPager, String fundRiskLevel) {
        this.token = token;
        this.fundManagerCode = fundManagerCode;
        this.fundStatus = fundStatus;
        this.lastAmountScope = lastAmountScope;
        this.yearOfEstablishment = yearOfEstablishment;
        this.periodicStatus = periodicStatus;
        this.fundType = fundType;
        this.orderType = orderType;
        this.ascOrDesc = ascOrDesc;
        this.page = qCurrentPage;
        this.rows = qPageRows;
        this.isPager = isPager;
        this.fundRiskLevel = fundRiskLevel;
    }
}
