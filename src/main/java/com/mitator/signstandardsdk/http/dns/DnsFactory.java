/*
 * Hands out the Dns for the current environment and the address of the signing server.
 */
package com.mitator.signstandardsdk.http.dns;

import com.mitator.signstandardsdk.Base;

/**
 * 按 Base.environment 选择正式或测试环境的地址
 */
public class DnsFactory {

    private static DnsFactory dnsFactory;

    public static DnsFactory getInstance() {
        // The single instance is created lazily on the first call.
        if (dnsFactory == null)
            dnsFactory = new DnsFactory();
        return dnsFactory;
    }

    public Dns getDns() {
        // Base.environment is checked on every call, so changing it later switches addresses
        // without a new factory.
        return Base.environment == Base.DEBUG ? DebugDns.getInstance() : ReleaseDns.getInstance();
    }

    /**
     * 签署服务地址：系统属性 ttd.sign.server，默认本机
     */
    public static String getServer() {
        // The system property is read on every call. If it is absent, a fixed local default is
        // returned.
        return System.getProperty("ttd.sign.server", "http://127.0.0.1:18870/");
    }
}
