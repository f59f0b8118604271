/*
 * Declares the token endpoint as a plain Retrofit Call, so it can be run synchronously with
 * execute instead of through RxJava.
 */
package com.mitator.authentication.http.api;

import com.mitator.authentication.http.framework.HttpResult;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;

public interface TokenApi {
    @GET("ttd-api-service/get/token")
    Call<HttpResult<HashMap<String, String>, Object>> getAccessToken();
}
