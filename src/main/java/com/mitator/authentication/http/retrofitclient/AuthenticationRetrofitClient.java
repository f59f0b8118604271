package com.mitator.authentication.http.retrofitclient;

import com.mitator.authentication.http.framework.BaseRetrofitClient;
import com.mitator.authentication.http.okhttpclient.AuthenticationOkhttpClient;

/**
 * 生命周期保持一致
 */
public class AuthenticationRetrofitClient extends BaseRetrofitClient {

    public AuthenticationRetrofitClient(String appId) {
        attchBaseUrl(null, AuthenticationOkhttpClient.getClientBuilder(appId));
    }

    public static AuthenticationRetrofitClient getInstance(String appId) {
        synchronized (AuthenticationRetrofitClient.class) {
            return new AuthenticationRetrofitClient(appId);
        }
    }

}
