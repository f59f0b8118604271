/*
 * Builds a Retrofit client for authentication calls on the OkHttp builder that
 * AuthenticationOkhttpClient supplies for the given bizNo.
 */
package com.mitator.authentication.http.retrofitclient;

import com.mitator.authentication.http.framework.BaseRetrofitClient;
import com.mitator.authentication.http.okhttpclient.AuthenticationOkhttpClient;

/**
 * 生命周期保持一致
 */
public class AuthenticationRetrofitClient extends BaseRetrofitClient {

    public AuthenticationRetrofitClient(String bizNo) {
        attchBaseUrl(null, AuthenticationOkhttpClient.getClientBuilder(bizNo));
    }

    /**
     * Each call constructs a fresh client. The class lock only serializes construction, so no
     * instance is cached or shared between calls.
     */
    public static AuthenticationRetrofitClient getInstance(String bizNo) {
        synchronized (AuthenticationRetrofitClient.class) {
            return new AuthenticationRetrofitClient(bizNo);
        }
    }

}
