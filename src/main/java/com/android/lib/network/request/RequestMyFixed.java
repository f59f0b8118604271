/*
 * Token request with status and fundCode, both set after construction; getStats and setStats read
 * and write the status field.
 */
package com.android.lib.network.request;

public class RequestMyFixed extends RequestToken {

    public String status;
    public String fundCode;

    public RequestMyFixed(String token) {
        super(token);
    }

    public String getStats() {
        return status;
    }

    public void setStats(String status) {
        this.status = status;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }
}
