/*
 * Carries trade flow query filters, date range, paging and product details. There is no explicit
 * constructor, so each field starts null and is filled only by its setter.
 */
package com.wellebex.hyjj.network.request;

/**
 * 查询交易流水---包括全部流水和筛选流水特定分栏特殊排序
 */
public class RequestTradeFlow extends BaseRequest {

    /**
     * tradeFlagList and roboTradeFlagList are separate single Strings, and each setter stores its
     * argument as given without splitting or joining.
     */
    public String tradeFlagList;
    public String productType;
    public String roboTradeFlagList;
    public String token;
    public String beginDate;
    public String endDate;
    public String page;
    public String rows;
    public String roadType;
    public String modelid;
    public String fundCode;

    public void setToken(String token) {
        this.token = token;
    }

    public void setRoboTradeFlagList(String roboTradeFlagList) {
        this.roboTradeFlagList = roboTradeFlagList;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    /**
     * beginDate and endDate are independent Strings; no order or format between them is checked
     * here.
     */
    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }


    public void setTradeFlagList(String tradeFlagList) {
        this.tradeFlagList = tradeFlagList;
    }


    public void setProductType(String productType) {
        this.productType = productType;
    }


    public void setRoadType(String roadType) {
        this.roadType = roadType;
    }


}
