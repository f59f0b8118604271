/*
 * Contract for a client that must receive its base URL and OkHttp settings through attchBaseUrl
 * before createService builds API proxies.
 */
package com.mitator.authentication.http.framework;

import android.content.Context;

import okhttp3.OkHttpClient;

public interface Iretrofit {
    void attchBaseUrl(Context context, OkHttpClient.Builder builder);

    <T> T createService(Class<T> tClass);
}
