/*
 * Keeps one shared Retrofit client like RetrofitComClient, but built on the OkHttp builder from
 * TokenOkhttpClient, created lazily under a class lock.
 */
package com.mitator.signstandardsdk.http.service.client;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.retrofit.BaseRetrofitClient;
import com.mitator.signstandardsdk.http.factory.MyFastJsonConvertFactory;
import com.mitator.signstandardsdk.http.okhttp.TokenOkhttpClient;

public class TokenRetrofitClient extends BaseRetrofitClient {
    private static TokenRetrofitClient mInstance;

    /**
     * Only the first call's baseUrl is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static TokenRetrofitClient getInstance(String baseUrl) {
        if (mInstance == null) {
            synchronized (TokenRetrofitClient.class) {
                if (mInstance == null) {
                    mInstance = new TokenRetrofitClient(baseUrl);
                }
            }
        }
        return mInstance;
    }

    public TokenRetrofitClient(String baseUrl) {
        attchBaseUrl(baseUrl, Base.getContext(), TokenOkhttpClient.getClientBuilder(),
                MyFastJsonConvertFactory.create());
    }
}
