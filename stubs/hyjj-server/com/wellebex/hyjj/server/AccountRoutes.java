// Part of the app's server stand-in: the endpoints of the account screens (passwords, phone, bank
// cards, real-name and investor authentication, account centre). Register them here with
// server.on(ApiInit.X, req -> ...), keeping state in store.
package com.wellebex.hyjj.server;

public class AccountRoutes {

    static void register(HyjjServer server, Store store) {
    }
}
