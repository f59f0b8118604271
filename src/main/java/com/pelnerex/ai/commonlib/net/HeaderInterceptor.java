/*
 * OkHttp interceptor that signs outgoing requests and keeps an access token fresh. intercept picks
 * a signer by method and body type: form bodies are rebuilt with merchant code, nonce and
 * timestamp fields, other POST/PUT bodies and query parameters are signed with RSAUtils, and each
 * gets X-Token plus signature headers, while multipart and /sdkapi/v2 requests pass through
 * unchanged. When ChatConfig.SIGN is on, an expired token first triggers a refresh request that
 * stores the new token in ChatConfig.TOKEN and its expiry in CURRENT_EXPIRY_TIME, then replays the
 * original request; a JSON reply with code 401 or 500 resets the expiry and repeats this once.
 * Token, merchant identity and key all live in static ChatConfig state.
 */
package com.pelnerex.ai.commonlib.net;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.StringUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

public class HeaderInterceptor implements Interceptor {
    private static final String TAG = HeaderInterceptor.class.getSimpleName();

    /**
     * Content type of the refresh request body and of the response rebuilt after its body has been
     * consumed.
     */
    private MediaType mMediaType = MediaType.parse("application/json;charset=UTF-8");
    private Handler mHandler;
    /**
     * Held in milliseconds on the NetTimeUtils clock; -1 makes checkToken report expiry, so the
     * first signed request always refreshes.
     */
    private long CURRENT_EXPIRY_TIME = -1; //当前token 过期时间，所有请求，包括刷token时使用
    private static final int EXPIRY_TIME = 30; // token 提前过期时间,避免时间误差,提前半分钟刷新
    private Context mContext;

    public void setContext(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String method = request.method();
        Response response = null;
        // Refresh takes priority over the normal dispatch: refreshToken sends the original request
        // itself after storing the new token, so the branches below are not also run.
        if(ChatConfig.SIGN && checkToken()){ //签名模式下检查token 有效期
            //如果token过期,先调用刷新token接口
            response = refreshToken( chain, request);
        } else {
            // Non-form POST/PUT bodies must have a content type here; multipart uploads and URLs
            // under /sdkapi/v2 are forwarded untouched, other bodies are signed with their raw
            // text, and every other method is signed from its query parameters.
            if (("POST".equals(method) || "PUT".equals(method))) {
                if (request.body() instanceof FormBody) {
                    response = postForm(chain, request);
                } else if (request.body().contentType().toString().contains("multipart/form-data")) {
                    //图片上传，不用加密返回词
                    response = commonProcess(chain, request);
                } else if(request.url().toString().contains("/sdkapi/v2")){
                    response = commonProcess(chain, request);
                } else {
                    response = post(chain, request);
                }
            } else {
                response = get(chain, request);
            }
        }

        // Each helper returns null instead of throwing when signing or sending fails, and this
        // turns that into the IOException OkHttp expects from a failed interceptor.
        if(response == null ){
            throw new IOException("response == null");
        }
        //判断是否过期
        if(ChatConfig.SIGN){
            try {
                ResponseBody rb = response.body();
                if(!response.isSuccessful() || response.body() == null || response.body().contentType() == null){
                    return response;
                }
                String contetType = response.body().contentType().toString();
                if(!TextUtils.isEmpty(contetType) && contetType.indexOf("application/json") > -1){
                    // The buffer is cloned so the caller can still read the body; the whole body
                    // is loaded into the buffer first.
                    rb.source().request(Long.MAX_VALUE);
                    String responseBodyString = rb.source().buffer().clone().readString(Charset.forName("UTF-8"));
                    JSONObject reponseBody = new JSONObject(responseBodyString);
                    if(reponseBody.has("code")){
                        int code = reponseBody.optInt("code");
                        // A 401 is retried through refreshToken, whose result is returned directly
                        // without passing this check again, so a second 401 reaches the caller
                        // instead of looping.
                        if(code == 401){//token 过期
                            MsLog.e(TAG, "token Be overdue:"+responseBodyString);
                            CURRENT_EXPIRY_TIME = -1;
                            response.close();
                            return refreshToken(chain, request);  //校验token可能不准,失败再次尝试刷新token
                        }else{
                            if (code != 200) {
                                MsLog.e(TAG, "api error， code:"+code+",msg:"+reponseBody.optString("message"));
                                toast(reponseBody.optString("message"));
                                // A 500 is handled like an expired token; other non-200 codes are
                                // only logged and passed to toast.
                                if (code == 500) {
                                    CURRENT_EXPIRY_TIME=-1;
                                    response.close();
                                    return refreshToken(chain, request);  //校验token可能不准,失败再次尝试刷新token
                                }

                            }
                        }
                    }
                }

            } catch (Exception e) {
                MsLog.e(TAG, "response Exception" + e.getMessage());
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * 通用，不处理
     * @param chain
     * @param request
     * @return
     */
    private Response commonProcess( Chain chain, Request request) {
        // chain.proceed hands the request to the next interceptor; failures become null so
        // intercept raises one uniform IOException.
        try {
            return chain.proceed(request);
        } catch (Exception e) {
            e.printStackTrace();
            MsLog.e(TAG, "request Exception:----->" + e.getMessage());
            return null;
        }
    }

    /***
     * 检查token 时间戳是否过期
     * @return
     */
    public boolean checkToken(){
        // Example: with CURRENT_EXPIRY_TIME at now + 20000 ms the gap of 20000 is below 30000, so
        // the token counts as expired; at now + 60000 it is still valid. A null ChatConfig.TOKEN
        // forces a refresh regardless of time.
        long current = NetTimeUtils.currentTimeMillis();
        if((CURRENT_EXPIRY_TIME - current) < (EXPIRY_TIME*1000) || ChatConfig.TOKEN==null){
            MsLog.e(TAG, "token 过期:"+(CURRENT_EXPIRY_TIME - current)); //半分钟
            return  true;
        }
        return  false;
    }

    /***
     * 刷新token，需要构造请求体签名参数
     * @param chain
     * @param request
     * @return
     */
    public Response refreshToken( Chain chain, Request request ){
        String url = ChatConfig.getToken();
        Map<String, String> requestMap = new TreeMap<>(); //需要加密格式
        // Generated once as a 32-hex-character UUID and stored in ChatConfig, so later refreshes
        // reuse the same id number.
        if(ChatConfig.ID_NUM==null){ChatConfig.ID_NUM = UUID.randomUUID().toString().replaceAll("-", "");}
        requestMap.put("idNumber",ChatConfig.ID_NUM);
        Gson gson = new Gson();
        String originStr = gson.toJson(requestMap);
        RequestBody requestBody = RequestBody.create(mMediaType, originStr );
        long time = NetTimeUtils.currentTimeMillis();
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        Map<String, String> refreshMap = new LinkedHashMap<>();
        refreshMap.put("merchantCode", ChatConfig.getMerchantCode());
        refreshMap.put("nonce", nonce);
        refreshMap.put("timestamp", time+"");

        // The signed string is the exact JSON body followed by merchantCode, nonce and timestamp
        // joined by StringUtil.getPath in that insertion order; the headers below carry the same
        // nonce and timestamp values.
        String signPara = originStr + StringUtil.getPath(refreshMap, "&");
        String signData;

        try {
            signData = RSAUtils.sign(signPara.trim().getBytes("UTF-8"), ChatConfig.getMerchantKey());
        } catch (Exception e) {
            e.printStackTrace();
            MsLog.e(TAG, "signData Exception:----->" + e.getMessage());
            // A signing failure returns null, which intercept turns into an IOException.
            return null;
        }
        //加入请求头
        Request.Builder builder = new Request.Builder();
        builder.addHeader("X-Merchant-Code", ChatConfig.getMerchantCode());
        builder.addHeader("X-Nonce",nonce);
        builder.addHeader("X-Timestamp", time+"");
        builder.addHeader("X-Enc-Content",ChatConfig.SENSITIVE);
        builder.addHeader("X-Signature",signData);

        // Built from scratch, so it carries no X-Token header; it is tagged with the MD5 of its
        // URL.
        Request refreshRequest = builder
                .tag(Md5Utils.md5(url))
                .url(url)
                .post(requestBody)
                .build();
        Response response;
        try {
            // Proceeding through the chain passes the refresh to the next interceptor, so this
            // interceptor does not run again for it and no nested refresh happens.
            response = chain.proceed(refreshRequest);//把新刷到的token放入ChatConfig
            // string() consumes and closes the body, which is why the non-200 branch rebuilds it
            // from the saved text.
            String responseBodyString = response.body().string();
            JSONObject reponseBody = new JSONObject(responseBodyString);
            int code = reponseBody.optInt("code");

            if (code == 200) {
                JSONObject content = reponseBody.optJSONObject("data");
                ChatConfig.TOKEN = content.optString("token");
                // expiredAt is compared in checkToken against NetTimeUtils milliseconds; a missing
                // data object or a non-numeric expiredAt throws, and the whole call returns null.
                CURRENT_EXPIRY_TIME = Long.parseLong(content.optString("expiredAt"));
                String method = request.method();
                // The replay re-signs with a fresh nonce and timestamp; unlike intercept,
                // multipart goes to postMultipart, which copies X- headers from the original, and
                // /sdkapi/v2 bodies are signed by post rather than passed through.
                if (("POST".equals(method) || "PUT".equals(method))) {
                    if (request.body() instanceof FormBody) {
                        Log.e("request", "post Form request----->");
                        response = postForm(chain, request);
                    } else if (request.body().contentType().toString().contains("multipart/form-data")) {
                        Log.e("request", "post multipart request----->");
                        response = postMultipart(chain, request);
                    } else {
                        Log.e("request", "post request----->");
                        response = post(chain, request);
                    }
                } else {
                    Log.e("request", "get request----->");
                    response = get(chain, request);  //计算token后，对所有的请求重新加密放行
                }

            } else {
                ResponseBody responseBody = ResponseBody.create(mMediaType, responseBodyString);
                response = response.newBuilder().body(responseBody).build();//响应体已读取,重新构造后返回
            }

        } catch (Exception e) {
            e.printStackTrace();
            MsLog.e(TAG, "request Exception:----->" + e.getMessage());
            return null;
        }

        return response;
    }
    /**
     * header 头
     *
     * @param chain
     * @param request
     * @return
     */
    private Response post(Chain chain, Request request) {
        long time = NetTimeUtils.currentTimeMillis();
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");

        // The body is written into a buffer so it can be read as UTF-8 text; a failed write still
        // uses whatever reached the buffer, and a null body signs as an empty string.
        Buffer buffer = new Buffer();
        String requestBodyString = "";
        if (request.body() != null) {
            try {
                request.body().writeTo(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            requestBodyString = buffer.readUtf8();
        }

        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("merchantCode", ChatConfig.getMerchantCode());
        requestMap.put("nonce", nonce);
        requestMap.put("timestamp", time+"");

        String signPara = requestBodyString + StringUtil.getPath(requestMap, "&");
        String signData;

        try {
            signData = RSAUtils.sign(signPara.trim().getBytes("UTF-8"), ChatConfig.getMerchantKey());
        } catch (Exception e) {
            e.printStackTrace();
            MsLog.e(TAG, "signData Exception:----->" + e.getMessage());
            return null;
        }

        // Headers.Builder.add appends, so an X- header already on the request stays beside the new
        // one; platform=app is added only by this signer.
        Headers mBaseHeaders = request.headers().newBuilder()
                .add("X-Token", getValueEncoded(ChatConfig.TOKEN))
                .add("X-Merchant-Code", ChatConfig.getMerchantCode())
                .add("X-Nonce",nonce)
                .add("X-Timestamp", time+"")
                .add("X-Enc-Content",ChatConfig.SENSITIVE)
                .add("X-Signature",signData)
                .add("platform", "app")//app标识
                .build();

        Request request_new = request.newBuilder()
                .headers(mBaseHeaders)
                .build();
        try {
            return chain.proceed(request_new);
        } catch (Exception e) {
            e.printStackTrace();
            MsLog.e(TAG, "request Exception:----->" + e.getMessage());
            return null;
        }
    }
    /**
     * Identical to post except that it adds no platform header.
     */
    private Response postNosign(Chain chain, Request request) {
        long time = NetTimeUtils.currentTimeMillis();
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");

        Buffer buffer = new Buffer();
        String requestBodyString = "";
        if (request.body() != null) {
            try {
                request.body().writeTo(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            requestBodyString = buffer.readUtf8();
        }

        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("merchantCode", ChatConfig.getMerchantCode());
        requestMap.put("nonce", nonce);
        requestMap.put("timestamp", time+"");

        String signPara = requestBodyString + StringUtil.getPath(requestMap, "&");
        String signData;

        try {
            signData = RSAUtils.sign(signPara.trim().getBytes("UTF-8"), ChatConfig.getMerchantKey());
        } catch (Exception e) {
            e.printStackTrace();
            MsLog.e(TAG, "signData Exception:----->" + e.getMessage());
            return null;
        }

        Headers mBaseHeaders = request.headers().newBuilder()
                .add("X-Token", getValueEncoded(ChatConfig.TOKEN))
                .add("X-Merchant-Code", ChatConfig.getMerchantCode())
                .add("X-Nonce",nonce)
                .add("X-Timestamp", time+"")
                .add("X-Enc-Content",ChatConfig.SENSITIVE)
                .add("X-Signature",signData)
                .build();

        Request request_new = request.newBuilder()
                .headers(mBaseHeaders)
                .build();
        try {
            return chain.proceed(request_new);
        } catch (Exception e) {
            e.printStackTrace();
            MsLog.e(TAG, "request Exception:----->" + e.getMessage());
            return null;
        }
    }
    /**
     * form 表单
     * sign构造Post of Key Value
     *
     * @param chain
     * @param request
     * @return
     */
    private Response postForm(Chain chain, Request request) {
        long time = NetTimeUtils.currentTimeMillis();
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        // Form fields go into a map, so repeated field names collapse to their last value before
        // signing and rebuilding.
        FormBody body = (FormBody) request.body();

        FormBody.Builder mFormBodyBuilder = new FormBody.Builder();

        Map<String, String> requestMap = new HashMap<>();
        if (body != null) {
            for (int i = 0; i < body.size(); i++) {
                requestMap.put(body.name(i), body.value(i));
            }

        }

        requestMap.put("merchantCode", ChatConfig.getMerchantCode());
        requestMap.put("nonce", nonce);
        requestMap.put("timestamp", time+"");

        //Map排序，重新装入
        Map<String, String> smap = new TreeMap<String, String>(requestMap);
        Set<String> set = smap.keySet();
        for (Iterator<String> it = set.iterator(); it.hasNext(); ) {
            String key = it.next();
            mFormBodyBuilder.add(key, smap.get(key));
        }
        // The signature covers the same fields as the new body.
        String signPara = StringUtil.getPathEncode(requestMap, "&"); //post请求使用URL编码
        String signData;

        try {
            signData = RSAUtils.sign(signPara.trim().getBytes("UTF-8"), ChatConfig.getMerchantKey());
        } catch (Exception e) {
            e.printStackTrace();
            MsLog.e(TAG, "signData Exception:----->" + e.getMessage());
            return null;
        }

        Headers mBaseHeaders = request.headers().newBuilder()
                .add("X-Token", getValueEncoded(ChatConfig.TOKEN))
                .add("X-Merchant-Code", ChatConfig.getMerchantCode())
                .add("X-Nonce",nonce)
                .add("X-Timestamp", time+"")
                .add("X-Enc-Content",ChatConfig.SENSITIVE)
                .add("X-Signature",signData)
                .build();

        FormBody newbody = mFormBodyBuilder.build();
        // post() swaps in the rebuilt body and sets the method to POST, including for a request
        // that arrived as PUT.
        Request request_new = request.newBuilder().headers(mBaseHeaders)
                .post(newbody)
                .build();
        Response response;
        try {
            response = chain.proceed(request_new);
        } catch (Exception e) {
            e.printStackTrace();
            MsLog.e(TAG, "request Exception:----->" + e.getMessage());
            return null;
        }
        return response;
    }

    /**
     * 文件，不用重新构造
     *
     * @param chain
     * @param request
     * @return
     */
    private Response postMultipart(Chain chain, Request request) {
        // The request must already carry all five X- headers, because request.header returns null
        // for a missing one and OkHttp's Headers.Builder.add rejects a null value; the values are
        // re-added beside the originals, with only X-Token freshly supplied.
        String merchantCode = request.header("X-Merchant-Code");
        String nonce = request.header("X-Nonce");
        String timestamp = request.header("X-Timestamp");
        String enc = request.header("X-Enc-Content");
        String sign = request.header("X-Signature");

        Headers mBaseHeaders = request.headers().newBuilder()
                .add("X-Token", getValueEncoded(ChatConfig.TOKEN))
                .add("X-Merchant-Code", merchantCode)
                .add("X-Nonce",nonce)
                .add("X-Timestamp", timestamp)
                .add("X-Enc-Content",enc)
                .add("X-Signature",sign)
                .build();

        Request request_new = request.newBuilder().headers(mBaseHeaders)
                .build();
        Response response;
        try {
            response = chain.proceed(request_new);
        } catch (Exception e) {
            e.printStackTrace();
            MsLog.e(TAG, "request Exception:----->" + e.getMessage());
            return null;
        }
        return response;
    }

    /**
     * Performs the same header copying as postMultipart, with the same requirement that all five
     * X- headers be present.
     */
    private Response get_head(Chain chain, Request request) {
        String merchantCode = request.header("X-Merchant-Code");
        String nonce = request.header("X-Nonce");
        String timestamp = request.header("X-Timestamp");
        String enc = request.header("X-Enc-Content");
        String sign = request.header("X-Signature");

        Headers mBaseHeaders = request.headers().newBuilder()
                .add("X-Token", getValueEncoded(ChatConfig.TOKEN))
                .add("X-Merchant-Code", merchantCode)
                .add("X-Nonce",nonce)
                .add("X-Timestamp", timestamp)
                .add("X-Enc-Content",enc)
                .add("X-Signature",sign)
                .build();

        Request request_new = request.newBuilder().headers(mBaseHeaders)
                .build();
        Response response;
        try {
            response = chain.proceed(request_new);
        } catch (Exception e) {
            e.printStackTrace();
            MsLog.e(TAG, "request Exception:----->" + e.getMessage());
            return null;
        }
        return response;
    }

    private Response get(Chain chain, Request request) {
        long time = NetTimeUtils.currentTimeMillis();
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        // Query parameters from the URL are signed together with merchantCode, nonce and
        // timestamp, and the URL itself is sent unchanged; a query parameter with one of those
        // three names is replaced in the signed map but still sent in the URL.
        Map<String, String> requestMap = StringUtil.getUrlMap(request.url().toString());
        if (requestMap == null) {
            requestMap = new HashMap<>();
        }
        requestMap.put("merchantCode", ChatConfig.getMerchantCode());
        requestMap.put("nonce", nonce);
        requestMap.put("timestamp", time+"");

        String signPara = StringUtil.getPathEncode(requestMap, "&"); //get请求对所有参数签名
        String signData;

        try {
            signData = RSAUtils.sign(signPara.trim().getBytes("UTF-8"), ChatConfig.getMerchantKey());
        } catch (Exception e) {
            e.printStackTrace();
            MsLog.e(TAG, "signData Exception:----->" + e.getMessage());
            return null;
        }

        Headers mBaseHeaders = request.headers().newBuilder()
                .add("X-Token", getValueEncoded(ChatConfig.TOKEN))
                .add("X-Merchant-Code", ChatConfig.getMerchantCode())
                .add("X-Nonce",nonce)
                .add("X-Timestamp", time+"")
                .add("X-Enc-Content",ChatConfig.SENSITIVE)
                .add("X-Signature",signData)
                .build();

        Request request_new = request.newBuilder().headers(mBaseHeaders)
                .build();
        Response response;
        try {
            response = chain.proceed(request_new);
        } catch (Exception e) {
            e.printStackTrace();
            MsLog.e(TAG, "request Exception:----->" + e.getMessage());
            return null;
        }
        return response;
    }

    /**
     * OkHttp rejects header values holding control or non-ASCII characters, so newlines are
     * dropped and any remaining such character makes the whole value URL-encoded. Example: "ab" is
     * returned as is, while "a\tb" becomes "a%09b"; a null token is sent as the literal text null.
     */
    private static String getValueEncoded(String value) {
        if(value==null)return "null";
        value = value.replace("\n", "");
        try {
            int len = value.length();
            for (int i = 0; i < len; i++) {
                char c = value.charAt(i);
                if (c <= 0x1f || c >= 0x7f) {
                    return URLEncoder.encode(value, "UTF-8");
                }
            }
            return value;
        } catch (Exception e) {
            return null;
        }

    }
    /**
     * Has an empty body, so the API error message passed from intercept reaches only the log.
     */
    private void toast(final String msg){
    }
}
