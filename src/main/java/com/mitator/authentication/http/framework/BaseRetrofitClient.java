/*
 * Holds one Retrofit instance built from the cached base host, a caller-supplied OkHttp builder,
 * the RxJava2 call adapter and this package's JSON converter factory, and hands out service
 * proxies from it.
 */
package com.mitator.authentication.http.framework;

import android.content.Context;

import com.mitator.authentication.utils.Cache;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class BaseRetrofitClient implements Iretrofit {

    private Retrofit mRetrofit;

    @Override
    public void attchBaseUrl(Context context, OkHttpClient.Builder builder) {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Cache.getBaseHost())
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(MyJsonConvertFactory.create())
                .build();
    }

    /**
     * Fails with a NullPointerException if attchBaseUrl has not run first, since mRetrofit is only
     * set there.
     */
    @Override
    public <T> T createService(Class<T> tClass) {
        return mRetrofit.create(tClass);
    }

}
