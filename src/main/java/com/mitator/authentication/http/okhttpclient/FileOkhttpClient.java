/*
 * Builds an OkHttpClient.Builder for calls whose request bodies go out unchanged. Logging runs
 * outermost, HeaderInterceptor then adds accesstoken, appid and serialnumber headers, and
 * SingInterceptor reads the accesstoken header back and decrypts the reply. Unlike the
 * authentication client, nothing is encrypted on the way out and no cm digest is added. mBizNo and
 * mClientBuilder are static, so each construction overwrites the values earlier calls left.
 */
package com.mitator.authentication.http.okhttpclient;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mitator.authentication.http.framework.HttpLoggingInterceptor;
import com.mitator.authentication.http.framework.HttpResult;
import com.mitator.authentication.http.method.TokenMethod;
import com.mitator.authentication.utils.AESUtils;
import com.mitator.authentication.utils.Cache;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileOkhttpClient {
    /**
     * Read by HeaderInterceptor when each request runs, so it holds the bizNo from the latest
     * construction.
     */
    private static String mBizNo;
    private static OkHttpClient.Builder mClientBuilder;
    private HeaderInterceptor mHeaderInterceptor;
    private HttpLoggingInterceptor mHttpLoggingInterceptor;
    private SingInterceptor mSingInterceptor;

    /**
     * Every call makes a new instance that replaces both static fields, then returns the new
     * builder.
     */
    public static OkHttpClient.Builder getClientBuilder(String bizNo) {
        new FileOkhttpClient(bizNo);
        return mClientBuilder;
    }

    public FileOkhttpClient(String bizNo) {
        mBizNo = bizNo;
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


    class SingInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String oldToken = request.header("accesstoken");
            // The request is sent before the token is checked, so it reaches the server even with
            // an empty token; only the reply is replaced.
            Response response = chain.proceed(request);
            MediaType mediaType = response.body().contentType();
            // An empty token, from HeaderInterceptor turning a null token into "", yields an
            // HttpResult JSON with code -1 in place of the server body.
            if (TextUtils.isEmpty(oldToken)) {
                HttpResult result = new HttpResult();
                result.setCode(-1);
                result.setMsg("token错误");
                return response.newBuilder().body(ResponseBody.create(mediaType, JSON.toJSONString(result))).build();
            } else {
                // Reading the body consumes it, hence the rebuilt ResponseBody; decryption uses a
                // key from the token and an IV from the app id, and on an exception the raw text
                // passes through.
                String result =response.body().string();
                String str = null;
                try {
                    str = AESUtils.decryptString(AESUtils.getKey(oldToken), AESUtils.getIv(Cache.getAppId()), result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return response.newBuilder().body(ResponseBody.create(mediaType, str != null ? str : result)).build();
            }
        }
    }


    static class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request oldRequest = chain.request();
            String token = TokenMethod.getToken();
            if (token == null) {
                token = "";
            }
            String appid = null;
            try {
                // Key and IV both derive from the token here, while the reply is decrypted with an
                // IV taken from the app id.
                appid = AESUtils.aesEncipherString(AESUtils.getKey(token), AESUtils.getIv(token), Cache.getAppId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Request newRequest = oldRequest.newBuilder()
                    .addHeader("accesstoken", token)
                    .addHeader("appid", appid)
                    .addHeader("serialnumber", FileOkhttpClient.mBizNo)
                    .build();
            return chain.proceed(newRequest);

        }
    }
}
