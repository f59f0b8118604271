/*
 * Token request that adds one fundCode, set alongside the token through RequestToken's
 * constructor.
 */
package com.android.lib.network.request;

public class RequestFundBase extends RequestToken {

    public String fundCode;

    public RequestFundBase(String token, String fundCode) {
        super(token);
        this.fundCode = fundCode;
    }
}
