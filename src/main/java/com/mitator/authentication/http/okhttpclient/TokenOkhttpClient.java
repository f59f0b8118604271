/*
 * Builds the OkHttpClient.Builder for requests that carry no access token. Logging runs outermost.
 * HeaderInterceptor adds an encrypted appid header and then decrypts every reply, both with the
 * fixed Cache.KEY and Cache.IV pair. One instance is kept in mInstance, and constructing it sets
 * the static builder.
 */
package com.mitator.authentication.http.okhttpclient;

import android.util.Log;

import com.mitator.authentication.http.framework.HttpLoggingInterceptor;
import com.mitator.authentication.utils.AESUtils;
import com.mitator.authentication.utils.Cache;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 认证部分请求token的OKhttpClient配置
 */

public class TokenOkhttpClient {
    private static OkHttpClient.Builder mClientBuilder;
    private static TokenOkhttpClient mInstance;
    private HeaderInterceptor mHeaderInterceptor;
    private HttpLoggingInterceptor mHttpLoggingInterceptor;

    public synchronized static TokenOkhttpClient getInstance() {
        if (mInstance == null) {
            mInstance = new TokenOkhttpClient();
        }
        return mInstance;
    }

    /**
     * Creates the instance lazily if none exists, then returns the static builder its constructor
     * stored; any later direct construction replaces that builder.
     */
    public static OkHttpClient.Builder getClientBuilder() {
        if (mInstance == null) {
            mInstance = new TokenOkhttpClient();
        }

        return mClientBuilder;
    }

    public TokenOkhttpClient() {
        initInterceptor();
        mClientBuilder = new OkHttpClient.Builder();
        //连接超时
        mClientBuilder.connectTimeout(20, TimeUnit.SECONDS);
        //读取超时
        mClientBuilder.readTimeout(20, TimeUnit.SECONDS);
        //写超时
        mClientBuilder.writeTimeout(20, TimeUnit.SECONDS);
        //添加拦截器
        mClientBuilder.addInterceptor(mHttpLoggingInterceptor)
                .addInterceptor(mHeaderInterceptor);

    }

    private void initInterceptor() {
        //header拦截器
        mHeaderInterceptor = new HeaderInterceptor();
        //日志拦截器
        mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i("OkHttp", message);
            }
        });
        //隐私设置
        mHttpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    //header配置
    static class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            String appid = null;
            try {
                // Key and IV come from fixed Cache constants rather than from a token, so this
                // header does not depend on TokenMethod.
                appid = AESUtils.aesEncipherString(AESUtils.getKey(Cache.KEY), AESUtils.getIv(Cache.IV), Cache.getAppId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Request newRequest = chain.request().newBuilder()
                    .addHeader("appid", appid)
                    .build();
            Response response = chain.proceed(newRequest);
            MediaType mediaType = response.body().contentType();
            // string() consumes the body, so a new one is built; decrypted starts as the raw text,
            // so a decryption exception leaves the reply unchanged.
            String result = response.body().string();
            String decrypted = result;
            try {
                decrypted = AESUtils.decryptString(AESUtils.getKey(Cache.KEY), AESUtils.getIv(Cache.IV), result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response.newBuilder().body(ResponseBody.create(mediaType, decrypted)).build();
        }
    }

}
