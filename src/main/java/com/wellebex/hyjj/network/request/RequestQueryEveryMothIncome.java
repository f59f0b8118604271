/*
 * Carries a token with an optional year and month for natural-month income queries.
 */
package com.wellebex.hyjj.network.request;

/**
 * 接口--查询自然月收益
 */
public class RequestQueryEveryMothIncome extends BaseRequest {

    public String token;
    public String year;
    public String month;

    /**
     * The argument order is month before year, the reverse of the field declarations.
     */
    public RequestQueryEveryMothIncome(String token, String month, String year) {
        this.token = token;
        this.month = month;
        this.year = year;
    }

    public RequestQueryEveryMothIncome(String token, String year) {
        this.token = token;
        this.year = year;
    }

    public RequestQueryEveryMothIncome(String token) {
        this.token = token;
    }
}
