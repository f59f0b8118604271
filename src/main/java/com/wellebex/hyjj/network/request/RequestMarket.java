/*
 * Holds the single market type parameter for a market quote query.
 */
package com.wellebex.hyjj.network.request;

/**
 * 接口--查询行情
 */
public class RequestMarket extends BaseRequest {

    public String marketType;

    public RequestMarket(String marketType) {
        this.marketType = marketType;
    }
}
