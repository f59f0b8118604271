/*
 * Request whose three constructors set token plus a field group; the one- and two-argument forms
 * put their first argument in token, and the two-argument form puts its second in keyword.
 */
package com.android.lib.network.request;

public class RequestPvFund extends BaseRequest {

    public RequestPvFund(String contCode) {
        this.token = contCode;
    }

    /**
     * Arguments are stored by position into token, page, rows, prodStrategy and prodkeys,
     * regardless of the parameter names.
     */
    public RequestPvFund(String token, String type, String contCode, String code, String contDate) {
        this.token = token;
        this.page = type;
        this.rows = contCode;
        this.prodStrategy = code;
        this.prodkeys = contDate;
    }

    public RequestPvFund(String qryCode, String fundCode) {
        this.token = qryCode;
        this.keyword = fundCode;
    }

    public String token;
    public String page;
    public String rows;
    public String prodStrategy;
    public String prodkeys;
    public String keyword;
}
