/*
 * Builds an OkHttpClient.Builder with three interceptors: logging runs outermost, then
 * HeaderInterceptor, then SingInterceptor. HeaderInterceptor adds accesstoken, appid and
 * serialnumber headers, plus a cm digest of the form fields. SingInterceptor reads that
 * accesstoken header back, AES-encrypts the form fields into a single "body" field and decrypts
 * the reply. SingInterceptor relies on this order, because the token it checks is the one the
 * header step just added. mBizNo and mClientBuilder are static, so every construction overwrites
 * what earlier calls left.
 */
package com.mitator.authentication.http.okhttpclient;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mitator.authentication.http.framework.HttpLoggingInterceptor;
import com.mitator.authentication.http.framework.HttpResult;
import com.mitator.authentication.http.method.TokenMethod;
import com.mitator.authentication.utils.AESUtils;
import com.mitator.authentication.utils.Cache;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 认证部分的OKhttpClient配置
 */
public class AuthenticationOkhttpClient {
    /**
     * Static and read by HeaderInterceptor only when a request runs, so requests from any builder
     * made here carry the bizNo passed most recently.
     */
    private static String mBizNo;
    private static OkHttpClient.Builder mClientBuilder;
    private HeaderInterceptor mHeaderInterceptor;
    private HttpLoggingInterceptor mHttpLoggingInterceptor;
    private SingInterceptor mSingInterceptor;

    /**
     * Each call constructs a new instance, which replaces both static fields, and returns that new
     * builder.
     */
    public static OkHttpClient.Builder getClientBuilder(String bizNo) {
        new AuthenticationOkhttpClient(bizNo);
        return mClientBuilder;
    }

    public AuthenticationOkhttpClient(String bizNo) {
        mBizNo = bizNo;
        // The interceptors must exist before they are added to the builder below, so they are
        // created first.
        initInterceptor();
        mClientBuilder = new OkHttpClient.Builder();
        //连接超时
        mClientBuilder.connectTimeout(20, TimeUnit.SECONDS);
        //读取超时
        mClientBuilder.readTimeout(20, TimeUnit.SECONDS);
        //写超时
        mClientBuilder.writeTimeout(20, TimeUnit.SECONDS);
        //添加拦截器
        mClientBuilder.addInterceptor(mHttpLoggingInterceptor)
                .addInterceptor(mHeaderInterceptor)
                .addInterceptor(mSingInterceptor);
    }

    /**
     * 初始化拦截器
     */
    private void initInterceptor() {

        mSingInterceptor = new SingInterceptor();
        //header拦截器
        mHeaderInterceptor = new HeaderInterceptor();
        //日志拦截器
        mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i("OkHttp", message);
            }
        });
        //隐私设置
        mHttpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    /**
     * 加密拦截器
     */
    class SingInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String oldToken = request.header("accesstoken");
            // An empty token comes from HeaderInterceptor turning a null TokenMethod token into
            // ""; the request is still sent as is, but its reply is replaced by an HttpResult JSON
            // with code -1.
            if (TextUtils.isEmpty(oldToken)) {
                Response response = chain.proceed(request);
                MediaType mediaType = response.body().contentType();
                HttpResult result = new HttpResult();
                result.setCode(-1);
                result.setMsg("token错误");
                return response.newBuilder().body(ResponseBody.create(mediaType, JSON.toJSONString(result))).build();
            } else {
                JSONObject jsonObject = new JSONObject();
                // Form fields are flattened into one JSON object; a repeated name keeps its last
                // value, and a body of length 0 leaves the object as {}.
                if (request.body().contentLength() > 0) {
                    FormBody formBody = ((FormBody) (request.body()));
                    if (formBody != null && formBody.size() > 0) {
                        for (int i = 0; i < formBody.size(); i++) {
                            jsonObject.put(formBody.name(i), formBody.value(i));
                        }
                    }
                }
                String result = null;
                try {
                    // The key derives from the token and the IV from the app id, and the reply
                    // below is decrypted with the same pair.
                    result = AESUtils.aesEncipherString(AESUtils.getKey(oldToken), AESUtils.getIv(Cache.getAppId()), jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The original fields are replaced by one form field named body holding the
                // ciphertext, while the URL and method stay the same.
                FormBody.Builder valuesObj = new FormBody.Builder();
                valuesObj.add("body", result);
                Request newRequest = request.newBuilder()
                        .url(request.url())
                        .method(request.method(), valuesObj.build()).build();
                Response response = chain.proceed(newRequest);
                MediaType mediaType = response.body().contentType();
                // string() consumes the body, so a new ResponseBody must be built from the saved
                // text and the saved content type.
                String string = response.body().string();
                String decrypted = null;
                try {
                    decrypted = AESUtils.decryptString(AESUtils.getKey(oldToken), AESUtils.getIv(Cache.getAppId()), string);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If decryption throws, the raw server text is passed on unchanged.
                return response.newBuilder().body(ResponseBody.create(mediaType, decrypted != null ? decrypted : string)).build();
            }
        }
    }

    /**
     * 头部配置拦截器
     */
    static class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request oldRequest = chain.request();
            // A missing token becomes the empty string, which SingInterceptor then treats as a
            // token error.
            String token = TokenMethod.getToken();
            if (token == null) {
                token = "";
            }
            String appid = null;
            try {
                // Here both key and IV derive from the token, unlike SingInterceptor, which takes
                // its IV from the app id.
                appid = AESUtils.aesEncipherString(AESUtils.getKey(token), AESUtils.getIv(token), Cache.getAppId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = new JSONObject();
            // The digest covers the plaintext fields before SingInterceptor encrypts them; a
            // non-form body or one of length 0 hashes {}.
            if (oldRequest.body() instanceof FormBody && oldRequest.body().contentLength() > 0) {
                FormBody formBody = ((FormBody) (oldRequest.body()));
                if (formBody != null && formBody.size() > 0) {
                    for (int i = 0; i < formBody.size(); i++) {
                        jsonObject.put(formBody.name(i), formBody.value(i));
                    }
                }
            }
            // addHeader appends rather than replaces, so a header already on the request stays
            // alongside the new value.
            Request newRequest = oldRequest.newBuilder()
                    .addHeader("accesstoken", token)
                    .addHeader("appid", appid)
                    .addHeader("serialnumber", mBizNo)
                    .addHeader("cm", DigestUtils.md5Hex(jsonObject.toString()))
                    .build();
            return chain.proceed(newRequest);

        }
    }


}
