/*
 * Model request whose six constructors each set a different subset of fields; unset fields stay
 * null, and the two RedeemBean lists are stored as passed.
 */
package com.android.lib.network.request;

import com.android.lib.network.bean.RedeemBean;

import java.util.List;

public class RequestCompose extends BaseRequest {

    public String fundCode;
    public String downRate;
    public String downStatus;
    public String modelId;
    public String token;
    public String upRate;
    public String upStatus;
    public List<RedeemBean> adjustFundRequests;
    public String fileConfirm;
    public String payMethod;
    public String submitToken;
    public String tradePassword;

    public List<RedeemBean> redeemFundRequests;

    /**
     * Stores the single argument as token; the two-argument form below puts modelId first.
     */
    public RequestCompose(String token) {
        this.token = token;
    }

    public RequestCompose(String modelId, String token) {
        this.modelId = modelId;
        this.token = token;
    }

    /**
     * Fills redeemFundRequests; here the list comes third, before tradePassword.
     */
    public RequestCompose(String modelId, String token, List<RedeemBean> redeemFundRequests,
                          String tradePassword, String submitToken) {
        this.modelId = modelId;
        this.token = token;
        this.redeemFundRequests = redeemFundRequests;
        this.tradePassword = tradePassword;
        this.submitToken = submitToken;
    }

    /**
     * Fills adjustFundRequests; here tradePassword comes third and the list fourth, the reverse of
     * the redeem overload, and fileConfirm and payMethod are added.
     */
    public RequestCompose(String modelId, String token, String tradePassword, List<RedeemBean> adjustFund,
                          String fileConfirm, String submitToken, String payMethod) {
        this.modelId = modelId;
        this.token = token;
        this.adjustFundRequests = adjustFund;
        this.tradePassword = tradePassword;
        this.fileConfirm = fileConfirm;
        this.submitToken = submitToken;
        this.payMethod = payMethod;
    }

    /**
     * Sets per-fund up and down status and rate; arguments run fundCode, upStatus, upRate,
     * downStatus, downRate.
     */
    public RequestCompose(String modelId, String token, String fundCode, String upStatus, String upRate, String downStatus, String downRate) {
        this.modelId = modelId;
        this.token = token;
        this.downRate = downRate;
        this.downStatus = downStatus;
        this.upStatus = upStatus;
        this.upRate = upRate;
        this.fundCode = fundCode;
    }

    /**
     * Leaves every field declared here null.
     */
    public RequestCompose() {
    }
}
