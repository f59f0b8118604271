/*
 * Holds process-wide static settings. The base host and app id stay null until their setters run,
 * and KEY and IV are public non-final fields that any code can reassign.
 */
package com.mitator.authentication.utils;

public class Cache {
    static String baseHost;
    static String appId;

    public static String getBaseHost() {
        return baseHost;
    }

    public static void setBaseHost(String baseHost) {
        Cache.baseHost = baseHost;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        Cache.appId = appId;
    }

    /**
     * 密钥
     */
    public static String KEY = "REPLACE_WITH_KEY";

    /**
     * 向量
     */
    public static String IV = "REPLACE_WITH__IV";
}
