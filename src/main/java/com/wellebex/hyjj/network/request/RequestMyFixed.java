/*
 * Carries the token for a fixed-investment query, with status and fund code as optional values
 * that stay null unless set.
 */
package com.wellebex.hyjj.network.request;

/**
 * 接口--我的定投
 */
public class RequestMyFixed extends BaseRequest {

    public String status;
    public String fundCode;
    public String token;

    public RequestMyFixed(String token) {
        this.token = token;
    }

    /**
     * setStats assigns the status field despite its spelling.
     */
    public void setStats(String status) {
        this.status = status;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }
}
