/*
 * Keeps one shared Retrofit client wired to the SDK context, the OkHttp builder from
 * MyOkhttpClient and the fastjson converter factory, created lazily under a class lock.
 */
package com.mitator.signstandardsdk.http.service.client;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.retrofit.BaseRetrofitClient;
import com.mitator.signstandardsdk.http.factory.MyFastJsonConvertFactory;
import com.mitator.signstandardsdk.http.okhttp.MyOkhttpClient;

public class RetrofitComClient extends BaseRetrofitClient {
    private static RetrofitComClient mInstance;

    /**
     * Only the first call's baseUrl is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static RetrofitComClient getInstance(String baseUrl) {
        if (mInstance == null) {
            synchronized (RetrofitComClient.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitComClient(baseUrl);
                }
            }
        }
        return mInstance;
    }

    public RetrofitComClient(String baseUrl) {
        attchBaseUrl(baseUrl, Base.getContext(), MyOkhttpClient.getClientBuilder(),
                     MyFastJsonConvertFactory.create());
    }
}
