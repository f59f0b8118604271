/*
 * Callers deal only with this package's Logger and Level types. OkHttp's logging interceptor sends
 * each line to the supplied Logger, and intercept hands the whole chain to it.
 */
package com.mitator.signstandardsdk.base.http.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 请求日志拦截器，交给 okhttp 的 logging-interceptor 输出
 */
public class HttpLoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    public enum Level {
        /**
         * These names must match OkHttp's Level constants exactly, because setLevel converts by
         * name with valueOf.
         */
        NONE, BASIC, HEADERS, BODY
    }

    private final okhttp3.logging.HttpLoggingInterceptor mInterceptor;

    public HttpLoggingInterceptor(final Logger logger) {
        mInterceptor = new okhttp3.logging.HttpLoggingInterceptor(new okhttp3.logging.HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                logger.log(message);
            }
        });
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public HttpLoggingInterceptor setLevel(Level level) {
        mInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return mInterceptor.intercept(chain);
    }
}
