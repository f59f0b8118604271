/*
 * Carries parameters for product queries in three forms: token only, a tab listing with page,
 * rows, strategy and keys, or a keyword search. The sort string and fund code are added by setter,
 * and fields left unset stay null.
 */
package com.wellebex.hyjj.network.request;

/**
 * @describe 查询产品名称、收益率、风险等级
 */
public class RequestPvFund extends BaseRequest{

    public String token;

    public String fundCode;

    public String tabName;

    public String page;

    public String rows;

    public String prodStrategy;

    public String prodkeys;

    public String keyword;

    public String sortString;

    public void setSortString(String sortString) {
        this.sortString = sortString;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public RequestPvFund() {
    }

    public RequestPvFund(String token) {
        this.token = token;
    }

    public RequestPvFund(String token, String tabName, String page, String rows, String prodStrategy, String prodkeys) {
        this.token = token;
        this.tabName = tabName;
        this.page = page;
        this.rows = rows;
        this.prodStrategy = prodStrategy;
        this.prodkeys = prodkeys;
    }

    /**
     * Keyword search form; the paging and tab fields stay null here.
     */
    public RequestPvFund(String token, String keyword) {
        this.token = token;
        this.keyword = keyword;

    }
}
