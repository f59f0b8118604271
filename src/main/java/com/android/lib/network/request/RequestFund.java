/*
 * Fund request with five constructors, each filling a subset of fields; the (token, List) and
 * (token, tradeFlag) overloads are told apart by the second argument's type.
 */
package com.android.lib.network.request;

import java.util.List;

public class RequestFund extends BaseRequest {

    public String token;
    public String tradeFlag;
    public String roboadvisorseriousno;
    public List<String> fundList;
    public String shareClass;   /** 基金的份额类别 */
    public String fundCode;
    public String orAppSheetSerialNo;
    public String custBankId;
    public String tradePassword;
    public String submitToken;

    public RequestFund(String token, List<String> fundList) {
        this.token = token;
        this.fundList = fundList;
    }

    public RequestFund(String token, String tradeFlag) {
        this.token = token;
        this.tradeFlag = tradeFlag;
    }

    /**
     * Leaves token null; only fundList is set.
     */
    public RequestFund(List<String> fundCodes) {
        this.fundList = fundCodes;
    }

    /**
     * Sets token, roboadvisorseriousno, tradePassword and submitToken; the fund code and bank
     * fields stay null.
     */
    public RequestFund(String token, String roboadvisorseriousno, String tradePassword, String submitToken) {
        this.token = token;
        this.roboadvisorseriousno = roboadvisorseriousno;
        this.tradePassword = tradePassword;
        this.submitToken = submitToken;
    }

    /**
     * Argument order starts with submitToken and ends with token, unlike the other overloads; all
     * seven are Strings, so swapped arguments still compile.
     */
    public RequestFund(String submitToken, String custBankId, String fundCode, String orAppSheetSerialNo, String shareClass, String tradePassword, String token) {
        this.submitToken = submitToken;
        this.custBankId = custBankId;
        this.fundCode = fundCode;
        this.orAppSheetSerialNo = orAppSheetSerialNo;
        this.shareClass = shareClass;
        this.tradePassword = tradePassword;
        this.token = token;
    }
}
