/*
 * Preset trade request with no constructor: every field starts with a fixed string, so each new
 * instance carries the same values until callers overwrite the public fields.
 */
package com.wellebex.hyjj.network.request;

public class RequestGMTrade extends BaseRequest {

    public String token = "YOUR_TOKEN";
    public String custBankId = "YOUR_CUST_BANK_ID";
    public String fundCode = "519997";
    public String opType = "1";
    public String tradeCycle = "3";
    /** 计划日期 */
    public String tradeDay = "01";

    public String shareClass = "0";
    public String riskWarningId = "1";
    public String riskMatch = "1";
    public String applicationAmount = "2200";
    public String fileConfirm = "";

    public String tradePassword = "YOUR_TRADE_PASSWORD";
    public String submitToken = "YOUR_SUBMIT_TOKEN";
    public String tradeStyle = "1";
    /**
     * targetUrl holds an API path as an ordinary field.
     */
    public String targetUrl = "/api/trade/planDateFund";

}
