/*
 * Builds the OkHttpClient.Builder used for the token request, with 20-second timeouts, a
 * body-level logger and a header interceptor. The header interceptor encrypts Base.APPID into an
 * appid header using a fixed key and IV string pair, then decrypts the whole response with the
 * same pair. Nothing in this chain reads or needs an access token.
 */
package com.mitator.signstandardsdk.http.okhttp;

import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.base.http.retrofit.HttpLoggingInterceptor;
import com.mitator.signstandardsdk.utils.AESUtils;
import com.mitator.signstandardsdk.utils.LogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @Description token专用网络请求类
 */
public class TokenOkhttpClient {

    private final static long DEFAULT_TIMEOUT = 20;
    private static OkHttpClient.Builder mClientBuilder;
    private static TokenOkhttpClient mInstance;
    private HttpLoggingInterceptor mHttpLoggingInterceptor;
    private HeaderInterceptor mHeaderInterceptor;

    /**
     * Lazily creates the single instance, whose constructor fills the static mClientBuilder.
     */
    public synchronized static TokenOkhttpClient getInstance() {
        if (mInstance == null) {
            mInstance = new TokenOkhttpClient();
        }
        return mInstance;
    }


    /**
     * Creates the instance first if needed, then returns the shared builder. The same builder
     * object comes back until a constructor runs again.
     */
    public static OkHttpClient.Builder getClientBuilder() {
        if (mInstance == null) {
            mInstance = new TokenOkhttpClient();
        }
        return mClientBuilder;
    }

    /**
     * Public, so any new instance overwrites the shared static builder.
     */
    public TokenOkhttpClient() {
        initInterceptor();
        mClientBuilder = new OkHttpClient.Builder();
        mClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);//连接超时
        mClientBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);//读取超时
        mClientBuilder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);//写入超时
        // The logger comes before the header interceptor. The log therefore shows the request
        // without the appid header and the response already decrypted.
        mClientBuilder.addInterceptor(mHttpLoggingInterceptor).addInterceptor(mHeaderInterceptor);
    }

    // 初始化拦截器
    //okhttp的拦截器逻辑就是，顺着加载拦截器的顺序执行拦截器中的intercept方法，执行前在request中处理，然后执行chain.proceed(request)这行代码，会延着拦截器链继续处理，直到服务器返回数据，然后在倒着执行剩下的返回逻辑，也就是倒着执行完所有拦截器之后的返回逻辑。
    private void initInterceptor() {
        mHeaderInterceptor = new HeaderInterceptor();
        mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                //记录请求的链接以及返回报文
                LogUtil.loge("http token", message);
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
            String appid = null;
            try {
                // The appid header uses fixed key and IV strings passed through AESUtils.getKey
                // and getIv. It stays null if encryption throws.
                appid = AESUtils.aesEncipherString(AESUtils.getKey("YOUR_TOKEN_AES_KEY"), AESUtils.getIv("YOUR_TOKEN_AES_IV"), Base.APPID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //重新构造Request
            Request newRequest = originalRequest.newBuilder()
                    .addHeader("appid", appid)
                    .build();
            //发送请求获取返回数据
            Response response = chain.proceed(newRequest);

            MediaType mediaType = response.body().contentType();
            // string() consumes the body, so the decrypted text is wrapped in a new ResponseBody
            // that keeps the original media type.
            String responseBody = response.body().string();
            try {
                //解密
                responseBody = AESUtils.decryptString(AESUtils.getKey("YOUR_TOKEN_AES_KEY"), AESUtils.getIv("YOUR_TOKEN_AES_IV"), responseBody);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(e);
            }
            ResponseBody newResponseBody = ResponseBody.create(mediaType, responseBody);
            return response.newBuilder().body(newResponseBody).build();
        }
    }


}
