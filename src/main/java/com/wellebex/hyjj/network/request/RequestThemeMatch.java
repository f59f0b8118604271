/*
 * Carries the token, fund code and share class of a risk-match query; the public fields are set
 * once by the constructor.
 */
package com.wellebex.hyjj.network.request;

/**
 * 风险匹配查询: whether a fund suits the customer's risk level.
 */
public class RequestThemeMatch extends BaseRequest {

    public String token;
    public String fundCode;
    public String shareClass;

    public RequestThemeMatch(String token, String fundCode, String shareClass) {
        this.token = token;
        this.fundCode = fundCode;
        this.shareClass = shareClass;
    }
}
