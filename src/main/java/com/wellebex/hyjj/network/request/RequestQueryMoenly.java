/*
 * Holds the interval and custom type codes and paging as ints, plus fund type and trade balance
 * type strings that are set by setter.
 */
package com.wellebex.hyjj.network.request;

/**
 * 查询月收益
 */
public class RequestQueryMoenly extends BaseRequest {

    /**
     * Because these are int fields, interval_type, second_type, page and rows are 0 after the
     * no-argument constructor, while the String fields are null.
     */
    public int interval_type;//区间类型
    public int second_type;//自定义类型
    public int page;
    public int rows;
    public String fundType;
    public String tradeBalaType;
    public String token;

    public RequestQueryMoenly(String token, int interval_type, int second_type, int page, int rows) {
        this.token = token;
        this.interval_type = interval_type;
        this.second_type = second_type;
        this.page = page;
        this.rows = rows;
    }

    public RequestQueryMoenly() {
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public void setTradeBalaType(String tradeBalaType) {
        this.tradeBalaType = tradeBalaType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
