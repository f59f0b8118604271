/*
 * Builds a Retrofit client on the OkHttp builder that FileOkhttpClient supplies for the given
 * bizNo.
 */
package com.mitator.authentication.http.retrofitclient;

import com.mitator.authentication.http.framework.BaseRetrofitClient;
import com.mitator.authentication.http.okhttpclient.FileOkhttpClient;

/**
 * 生命周期保持一致
 */
public class FileRetrofitClient extends BaseRetrofitClient {

    public FileRetrofitClient(String bizNo) {
        attchBaseUrl(null, FileOkhttpClient.getClientBuilder(bizNo));
    }

    /**
     * Returns a new client on every call. The lock serializes construction, but nothing is cached.
     */
    public static FileRetrofitClient getInstance(String bizNo) {
        synchronized (FileRetrofitClient.class) {
            return new FileRetrofitClient(bizNo);
        }
    }

}
