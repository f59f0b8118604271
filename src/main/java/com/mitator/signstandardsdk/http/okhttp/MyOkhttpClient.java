/*
 * Builds the shared OkHttpClient.Builder for signed API calls and wires the interceptors that run
 * on every request. HeaderInterceptor fetches a token and stamps accesstoken, appid and an MD5
 * "cm" header onto the request. SingInterceptor then reads that token back, replaces the form body
 * with a single AES-encrypted field, and decrypts the reply. When the token is empty, the reply is
 * replaced with a code -1 result.
 */
package com.mitator.signstandardsdk.http.okhttp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.retrofit.HttpLoggingInterceptor;
import com.mitator.signstandardsdk.base.http.retrofit.HttpResult;
import com.mitator.signstandardsdk.http.method.TokenMethod;
import com.mitator.signstandardsdk.utils.AESUtils;
import com.mitator.signstandardsdk.utils.LogUtil;

import java.io.IOException;
import java.net.URLDecoder;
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
 * @Description OKClient类-主要是做各种拦截
 */
public class MyOkhttpClient {
    private static final String TAG = "MyOkhttpClient";
    private static final long DEFAULT_TIMEOUT = 30L;
    /**
     * Static, so every caller of getClientBuilder shares one builder. Constructing a new
     * MyOkhttpClient replaces it.
     */
    private static OkHttpClient.Builder mClientBuilder;
    private HttpLoggingInterceptor mHttpLoggingInterceptor;
    private HeaderInterceptor mHeaderInterceptor;
    private SingInterceptor mSingInterceptor;

    private static MyOkhttpClient mInstance;
    private static long mTime;

    /**
     * The first call runs the constructor, which fills mClientBuilder. Later calls return that
     * same builder.
     */
    public static OkHttpClient.Builder getClientBuilder() {
        if (mInstance == null) {
            mInstance = new MyOkhttpClient();
        }
        return mClientBuilder;
    }

    public MyOkhttpClient() {
        mTime = System.currentTimeMillis();
        initInterceptor();
        mClientBuilder = new OkHttpClient.Builder();
        mClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);//连接超时
        mClientBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);//读取超时
        mClientBuilder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);//写入超时

        // Only DEBUG adds the logger, and it is added first. It therefore logs the request before
        // encryption and the response after decryption.
        if (Base.environment == Base.DEBUG) {
            mClientBuilder.addInterceptor(mHttpLoggingInterceptor);
        }
        // Header must precede sign, because SingInterceptor reads the accesstoken header this one
        // adds.
        mClientBuilder.addInterceptor(mHeaderInterceptor);
        mClientBuilder.addInterceptor(mSingInterceptor);

    }

    // 初始化拦截器
    //okhttp的拦截器逻辑就是，顺着加载拦截器的顺序执行拦截器中的intercept方法，执行前在request中处理，然后执行chain.proceed(request)这行代码，会延着拦截器链继续处理，直到服务器返回数据，然后在倒着执行剩下的返回逻辑，也就是倒着执行完所有拦截器之后的返回逻辑。
    private void initInterceptor() {
        mSingInterceptor = new SingInterceptor();
        mHeaderInterceptor = new HeaderInterceptor();
        mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                //记录请求的链接以及返回报文
                LogUtil.loge("http", message);
            }
        });
        //设置log请求级别
        mHttpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    }


    //设置header
    static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // A token is fetched with a blocking call for every request. A null token becomes "",
            // which SingInterceptor treats as having no token.
            String token = TokenMethod.getToken();
            if (token == null)
                token = "";
            String appid = null;
            try {
                // The appid header is AES-encrypted with a key and IV both derived from the token.
                // If encryption throws, appid stays null.
                appid = AESUtils.aesEncipherString(AESUtils.getKey(token), AESUtils.getIv(token), Base.APPID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = new JSONObject();
            // The cm digest is the MD5 hex of a JSON object holding requestInfo and every form
            // field. Values are URL-decoded first, so a value sent as x%20y enters the JSON as "x
            // y".
            FormBody formbody = (FormBody) originalRequest.body();
            jsonObject.put("requestInfo", Base.getRequestInfo());
            if (formbody != null && formbody.size() > 0) {
                for (int i = 0; i < formbody.size(); i++) {
                    String key = formbody.encodedName(i);
                    String value = formbody.encodedValue(i);
                    value = URLDecoder.decode(value);
                    jsonObject.put(key, value);
                }
            }
            Request compressedRequest = originalRequest.newBuilder()
                    .addHeader("accesstoken", token)
                    .addHeader("appid", appid)
                    .addHeader("cm", DigestUtils.md5Hex(jsonObject.toString()))
                    .build();
            return chain.proceed(compressedRequest);
        }
    }

    //加密请求体并解密返回数据
    class SingInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Reads the token written by HeaderInterceptor, so this interceptor only works after
            // it in the chain.
            String token = originalRequest.header("accesstoken");
            if (TextUtils.isEmpty(token)) {
                // Without a token the original request is still sent, but its reply is discarded.
                // It is replaced by a code -1 HttpResult carrying either a DEBUG-specific message
                // or a generic one.
                Response response = chain.proceed(originalRequest);
                MediaType mediaType = response.body().contentType();
                HttpResult failResult = new HttpResult();
                failResult.setCode(-1);
                failResult.setMsg(Base.environment == Base.DEBUG ? "token错误，请检查授权" : "请求失败,请稍后重试");
                String errorBean = JSON.toJSONString(failResult);
                ResponseBody body = ResponseBody.create(mediaType, errorBean);
                return response.newBuilder().body(body).build();
            }
            // Rebuilds the same JSON as HeaderInterceptor, so the cm digest covers exactly the
            // text encrypted here.
            JSONObject jsonObject = new JSONObject();
            FormBody formbody = (FormBody) originalRequest.body();
            jsonObject.put("requestInfo", Base.getRequestInfo());
            if (formbody != null && formbody.size() > 0) {
                for (int i = 0; i < formbody.size(); i++) {
                    String key = formbody.encodedName(i);
                    String value = formbody.encodedValue(i);
                    value = URLDecoder.decode(value);
                    jsonObject.put(key, value);
                }
            }
            String body = null;
            try {
                // Uses the token-derived key but an IV derived from Base.APPID, unlike the appid
                // header, which derives both from the token.
                body = AESUtils.aesEncipherString(AESUtils.getKey(token), AESUtils.getIv(Base.APPID), jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            FormBody.Builder builder = new FormBody.Builder();
            // The whole payload travels as one form field named "body"; the original fields are
            // not sent separately.
            builder.add("body", body);
            //重新构造Request
            Request newRequest = originalRequest.newBuilder().
                    url(originalRequest.url())
                    .method(originalRequest.method(), builder.build())
                    .build();
            //发送请求获取返回数据
            Response response = chain.proceed(newRequest);
            MediaType mediaType = response.body().contentType();
            // string() reads and closes the body, which is why a new ResponseBody is built from
            // the text below.
            String responseBody = response.body().string();
            try {
                //解密
                responseBody = AESUtils.decryptString(AESUtils.getKey(token), AESUtils.getIv(Base.APPID), responseBody);
            } catch (Exception e) {
                e.printStackTrace();
                HttpResult failResult = new HttpResult();
                failResult.setCode(-1);
                failResult.setMsg("请求失败,请稍后重试");
                responseBody = JSON.toJSONString(failResult);
            }
            ResponseBody newResponseBody = ResponseBody.create(mediaType, responseBody);
            return response.newBuilder().body(newResponseBody).build();
        }
    }
}
