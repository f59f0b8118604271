/*
 * Carries fund ranking criteria, sort order and paging, all assigned by one thirteen-argument
 * constructor with no setters.
 */
package com.wellebex.hyjj.network.request;

/**
 * 接口--基金排名
 */
public class RequestRank extends BaseRequest {

    public String fundManagerCode;
    public String yearOfEstablishment;
    public String periodicStatus;
    public String fundType;
    public String lastAmountScope;
    public String fundStatus;
    public String orderType;
    public String ascOrDesc;
    public String rows;
    public String page;
    public String token;
    public boolean isPager;
    public String fundRiskLevel;

    /**
     * The argument order differs from the field order: token, manager code, fund status, amount
     * scope, establishment year, periodic status, fund type, order type, ascOrDesc, page, rows,
     * isPager, risk level. Adjacent String arguments can be swapped without any compile error.
     */
    public RequestRank(String token, String fundManagerCode, String fundStatus, String lastAmountScope,
                       String yearOfEstablishment, String periodicStatus, String fundType, String orderType,
                       String ascOrDesc, String page, String rows, boolean isPager, String fundRiskLevel) {
        this.token = token;
        this.fundManagerCode = fundManagerCode;
        this.fundStatus = fundStatus;
        this.lastAmountScope = lastAmountScope;
        this.yearOfEstablishment = yearOfEstablishment;
        this.periodicStatus = periodicStatus;
        this.fundType = fundType;
        this.orderType = orderType;
        this.ascOrDesc = ascOrDesc;
        this.page = page;
        this.rows = rows;
        this.isPager = isPager;
        this.fundRiskLevel = fundRiskLevel;
    }


}
