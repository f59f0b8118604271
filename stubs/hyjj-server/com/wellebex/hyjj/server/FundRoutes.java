// Part of the app's server stand-in: the endpoints of the fund, trade and home-feature screens
// (search, ranking, watch-list, portfolios, fixed investment, trade records, news). Register them
// here with server.on(ApiInit.X, req -> ...), keeping state in store.
package com.wellebex.hyjj.server;

public class FundRoutes {

    static void register(HyjjServer server, Store store) {
    }
}
