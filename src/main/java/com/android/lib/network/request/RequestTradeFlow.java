/*
 * Carries the query for a paged trade-flow request, on top of whatever RequestToken adds. Every
 * field is a public String, so page and rows travel as text. Each setter only assigns its field
 * with no check, so any field never set stays null.
 */
package com.android.lib.network.request;

public class RequestTradeFlow extends RequestToken{

    public String page; // 页码

    public String rows; // 显示条数

    public String tradeFlagList; // 状态列表

    public String productType; // 产品类型

    public String beginDate; // 开始时间

    public String endDate; // 结束时间

    public String fundCode; // 基金代码

    public String modelid;

    public String roadType; // 途径

    public String roboTradeFlagList;

    /**
     * Setters return void, so values are set one statement at a time, not chained.
     */
    public void setRoboTradeFlagList(String roboTradeFlagList) {
        this.roboTradeFlagList = roboTradeFlagList;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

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
