/*
 * Adds no behaviour of its own and only passes the logger to the parent constructor.
 */
package com.mitator.authentication.http.framework;

/**
 * 请求日志拦截器，与签署 SDK 的相同
 */
public class HttpLoggingInterceptor extends com.mitator.signstandardsdk.base.http.retrofit.HttpLoggingInterceptor {

    public HttpLoggingInterceptor(Logger logger) {
        super(logger);
    }
}
