/*
 * Holds one Retrofit instance built from a base URL, an OkHttp builder and a converter factory,
 * with an RxJava2 call adapter so services can return Observables. Calling attchBaseUrl again
 * replaces the instance, while services already created keep the old one.
 */
package com.mitator.signstandardsdk.base.http.retrofit;

import android.content.Context;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit 基类：attchBaseUrl 之后才能 createService
 */
public class BaseRetrofitClient {

    private Retrofit mRetrofit;

    public void attchBaseUrl(String baseUrl, Context context, OkHttpClient.Builder builder, Converter.Factory factory) {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(factory)
                .build();
    }

    public <T> T createService(Class<T> tClass) {
        return mRetrofit.create(tClass);
    }
}
