/*
 * Fetches an access token synchronously. It builds the token-only Retrofit client against the
 * common base URL, runs ComService.getToken() on the calling thread, and pulls access_token out of
 * the response's data bean. Any exception along the way ends in a null return.
 */
package com.mitator.signstandardsdk.http.method;

import com.mitator.signstandardsdk.base.http.retrofit.HttpResult;
import com.mitator.signstandardsdk.http.dns.DnsFactory;
import com.mitator.signstandardsdk.http.service.ComService;
import com.mitator.signstandardsdk.http.service.client.TokenRetrofitClient;

import java.nio.charset.Charset;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * @Description 获取token
 */
public class TokenMethod {

    public static String getToken() {
        try {
            String baseUrl = DnsFactory.getInstance().getDns().getCommonBaseUrl();
            TokenRetrofitClient instance = TokenRetrofitClient.getInstance(baseUrl);
            // execute() blocks the calling thread until the reply arrives. MyOkhttpClient's
            // HeaderInterceptor calls this once for every request it handles.
            HttpResult result = instance.createService(ComService.class).getToken().execute().body();
            // The bean is expected to be a HashMap. A null body or a different bean type throws
            // and ends in the catch, while a missing key simply yields null.
            return (String) ((HashMap) result.getData().getBean()).get("access_token");
        }catch (Exception e){

        }
        return null;
    }

    /**
     * Reads the full body as text without consuming it, by buffering everything and reading from a
     * clone.
     */
    private String transBody(ResponseBody responseBody) {
        try {
            Charset UTF8 = Charset.forName("UTF-8");
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset();
            }
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            return buffer.clone().readString(charset);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

}
