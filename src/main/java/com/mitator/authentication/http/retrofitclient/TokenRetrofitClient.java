/*
 * Builds a Retrofit client on the OkHttp builder from TokenOkhttpClient, which takes no bizNo,
 * unlike the other clients.
 */
package com.mitator.authentication.http.retrofitclient;

import com.mitator.authentication.http.framework.BaseRetrofitClient;
import com.mitator.authentication.http.okhttpclient.TokenOkhttpClient;

/**
 * 生命周期保持一致
 */
public class TokenRetrofitClient extends BaseRetrofitClient {
    public TokenRetrofitClient() {
        attchBaseUrl(null, TokenOkhttpClient.getClientBuilder());
    }

    /**
     * A new client is created on every call, so the lock does not make this a singleton.
     */
    public static TokenRetrofitClient getInstance() {
        synchronized (TokenRetrofitClient.class) {
            return new TokenRetrofitClient();
        }
    }

}
