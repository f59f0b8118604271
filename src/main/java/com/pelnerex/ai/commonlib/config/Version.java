/*
 * A mutable name and code pair. The two constants are the SDK's built-in values, which
 * DoubleRecordConfig.getVersion starts from.
 */
package com.pelnerex.ai.commonlib.config;

/**
 * 版本号描述类
 */
public class Version {
    public String name;
    public int code;

    public Version(String name, int code) {
        this.name = name;
        this.code = code;
    }
    public static final String V_NAME = "2.8.9";
    public static final int V_CODE = 20220727;
}
