/*
 * Base for token-carrying requests; subclasses call one of its constructors, and those using the
 * no-argument form must set the token through setToken.
 */
package com.android.lib.network.request;

public class RequestToken extends BaseRequest {

    public String token;
    public String password;
    /** 风险测评答案 */
    public String answer;
    /** 查询类型 */
    public String saleType;
    public String tabType;

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public RequestToken(String token) {
        this.token = token;
    }

    public RequestToken(String token, String password) {
        this.token = token;
        this.password = password;
    }

    /**
     * Fills the answer query form with answer, saleType and tabType; password stays null.
     */
    public RequestToken(String token, String answer, String saleType, String tabType) {
        this.token = token;
        this.answer = answer;
        this.saleType = saleType;
        this.tabType = tabType;
    }

    public RequestToken() {
    }

    public void setToken(String token) {
        this.token = token;
    }

}
