/*
 * Request carrying a market type, or none when built with the no-argument constructor.
 */
package com.android.lib.network.request;

public class RequestMarket extends BaseRequest {

    public String marketType;

    public RequestMarket(String type) {
        this.marketType = type;
    }

    public RequestMarket() {

    }
}
