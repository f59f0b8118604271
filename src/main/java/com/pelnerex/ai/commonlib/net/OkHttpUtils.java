/*
 * Sends HTTP requests through one shared OkHttpClient, held by a lazily created singleton, and
 * reports results to a BaseCallback or OnDownloadListener. The HTTP methods first call
 * checkBaseUrl, which stores the first non-null Context and requires a base URL from ChatConfig or
 * saved preferences. They then build an OkHttp Request, as a GET, a JSON or form POST, or a signed
 * multipart POST, and most pass it to doRequest. doRequest's asynchronous path posts results to
 * the main thread through mHandler, and its blocking path calls the callback on the caller's
 * thread. The two download methods write the response body to a file and call their listener from
 * OkHttp's callback thread.
 */
package com.pelnerex.ai.commonlib.net;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.pelnerex.ai.commonlib.api.RiskFacsimileExcepetion;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.MsSpUtils;
import com.pelnerex.ai.commonlib.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.Buffer;
import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpUtils {
    /**
     * Passwords getSSLContext uses to open both asset key stores; the client password is also
     * given to the KeyManagerFactory to recover the private keys.
     */
    private static final String KEY_STORE_PASSWORD = "KEY_STORE_PASSWORD_PLACEHOLDER";
    private static final String KEY_STORE_TRUST_PASSWORD = "KEY_STORE_PASSWORD_PLACEHOLDER";

    /**
     * Asset names read by getSSLContext: client.bks supplies the client key material and
     * server.bks the trust anchors.
     */
    private static final String KEY_STORE_CLIENT_PATH = "client.bks";
    private static final String KEY_STORE_TRUST_PATH = "server.bks";

    /**
     * Both key stores are opened with the "BKS" key store type string.
     */
    private static final String KEY_STORE_TYPE_P12 = "BKS";
    private static final String KEY_STORE_TYPE_BKS = "BKS";

    private static String TAG = "OkHttpUtils";

    /**
     * The only client the request and download methods use, so its interceptors, timeouts, DNS,
     * TLS factory and dispatcher are shared by all of them; cancelTag searches this dispatcher's
     * calls.
     */
    private OkHttpClient mHttpClient;

    /**
     * Created once by either getInstance overload under a lock on the class, then returned to
     * every later caller.
     */
    private static OkHttpUtils mInstance;

    /**
     * Content type of the string body that postIsAsync sends, and so of every post(...) and
     * postObject request.
     */
    private MediaType mMediaType = MediaType.parse("application/json;charset=UTF-8");
    /**
     * Copy buffer size for download(); formDownloadPost uses its own 2048-byte buffer.
     */
    private final int BUFFER_SIZE = 4096;
    /**
     * Kept as a field rather than added anonymously so that download() and doRequest can call
     * setContext on it before each call.
     */
    private HeaderInterceptor mHeaderInterceptor = new HeaderInterceptor();
    /**
     * Bound to the main looper, so callbacks posted through it run on the main thread, whatever
     * thread the result came from.
     */
    private Handler mHandler;
    /**
     * Parses response bodies in doRequest into the type each BaseCallback captured.
     */
    private Gson mGson;

    /**
     * First non-null Context passed to init or to checkBaseUrl; later contexts never replace it.
     * Base URL lookup, saved preferences and signing in connect_websocket read it.
     */
    private Context mContext;

    /**
     * Builds a TLSv1.2 context with client keys from client.bks and trust anchors from server.bks.
     * A store that fails to load is only printed; any exception from a later step is logged and
     * the method returns null.
     */
    private static SSLContext getSSLContext(Context context) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE_P12);
            KeyStore trustKeyStore = KeyStore.getInstance(KEY_STORE_TYPE_BKS);
            InputStream ksIn = context
                    .getResources().getAssets().open(KEY_STORE_CLIENT_PATH);
            InputStream tsIn = context
                    .getResources().getAssets().open(KEY_STORE_TRUST_PATH);

            // Both streams are closed in the finally block whether or not loading succeeded, each
            // inside its own try so a failed close cannot skip the other.
            try {
                keyStore.load(ksIn, KEY_STORE_PASSWORD.toCharArray());
                trustKeyStore.load(tsIn, KEY_STORE_TRUST_PASSWORD.toCharArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    ksIn.close();
                } catch (Exception ignore) {
                }
                try {
                    tsIn.close();
                } catch (Exception ignore) {
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");

            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustKeyStore);

            KeyManagerFactory keyManagerFactory = KeyManagerFactory
                    .getInstance("X509");
            // The client store password is reused here to unlock the private key entries, so store
            // and keys must share it.
            keyManagerFactory.init(keyStore, KEY_STORE_PASSWORD.toCharArray());

            // A null SecureRandom lets the SSLContext fall back to its default random source.
            sslContext.init(keyManagerFactory.getKeyManagers(),
                    trustManagerFactory.getTrustManagers(), null);
            return sslContext;
        } catch (Exception e) {
            Log.e("tag", e.getMessage(), e);
        }
        return null;
    }


    /**
     * Double-checked lazy creation with no Context; mContext stays null until init or a request
     * method that takes a Context supplies one.
     */
    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * The Context is applied only when this call creates the instance. If an instance already
     * exists, the argument is ignored here and init must be called to set it, which works only
     * while mContext is still null.
     */
    public static OkHttpUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                    mInstance.init(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Application interceptors run in the order they are added, so the header interceptor sees
     * each request first and RequestErrorInterceptor last before the network. Connect, read and
     * write timeouts are 15, 60 and 20 seconds, and name lookup goes through HttpDns.
     */
    private OkHttpUtils() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.addInterceptor(mHeaderInterceptor);
        builder.addInterceptor(new HeaderTestInterceptor());
        builder.addInterceptor(new LogInterceptor());
        builder.addInterceptor(new RequestErrorInterceptor());
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.dns(new HttpDns());

        try {
            // TLSv1.2 context backed by the platform's default trust store
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            final SSLContext sslContext=SSLContext.getInstance("TLSv1.2");
            sslContext.init(null,trustManagers,new SecureRandom());
            final SSLSocketFactory sslSocketFactory=sslContext.getSocketFactory();
            builder.sslSocketFactory(sslSocketFactory);
        }catch (Exception e){
            // If the TLS setup throws, the builder keeps OkHttp's default socket factory and the
            // client is still built.
            e.printStackTrace();
        }

        mHttpClient = builder.build();
        mGson = new Gson();
        // Built on the main looper explicitly, so the constructor can run on any thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Keeps only the first non-null Context: init(a) then init(b) leaves a in place, and
     * init(null) changes nothing.
     */
    public void init(Context context) {
        if (mContext == null) {
            mContext = context;
        }
    }

    /**
     * Returns true only when a Context is known and a base URL can be found. It tries ChatConfig
     * first, then the preference "base_api_url"; a preference hit is written back with setBaseUrl
     * so the next check finds it in ChatConfig. On failure it posts a NullPointerException to a
     * non-null callback and returns false. The context argument is used only while mContext is
     * still null.
     */
    private boolean checkBaseUrl(Context context, final BaseCallback callback) {
        if (mContext == null) {
            mContext = context;
        }
        if (mContext == null) {
            MsLog.e(TAG, "error baseUrl不能为空，请设置baseUrl");
            if (callback != null) {
                callbackFailure(callback, getNullPointerException());
            }
            return false;
        }

        String baseUrl = ChatConfig.getBaseUrl(mContext);

        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = MsSpUtils.get(mContext, "base_api_url");
            if (TextUtils.isEmpty(baseUrl)) {
                MsLog.e(TAG, "error baseUrl不能为空，请设置baseUrl");
                if (callback != null) {
                    callbackFailure(callback, getNullPointerException());
                }
                return false;
            } else {
                ChatConfig.setBaseUrl(mContext, baseUrl);
            }

        }
        return true;
    }

    /**
     * Created and passed to callbacks, never thrown, whenever checkBaseUrl finds no Context or no
     * base URL.
     */
    private NullPointerException getNullPointerException() {
        return new NullPointerException("baseUrl不能为空，请设置baseUrl");
    }

    /**
     * Wraps a download error message in a plain Exception for OnDownloadListener.onDownloadFailed.
     */
    private Exception getDownException(String message) {
        return new Exception(message);
    }

    /**
     * Request kinds handled by buildRequest; only GET and POST set the method there.
     */
    enum HttpMethodType {
        GET,
        POST,
        UPLOAD_FILE,
    }

    /**
     * Passes a null Context, so the request goes ahead only if mContext was set earlier by init or
     * another call.
     */
    public void get(String url, final BaseCallback callback) {
        get(null, url, callback);
    }

    /**
     * The base URL is only checked for presence here; the url argument goes to Request.Builder
     * unchanged. An invalid URL makes the builder throw, and that exception is posted to the
     * callback as a failure.
     */
    public void get(Context context, String url, final BaseCallback callback) {
        if (!checkBaseUrl(context, callback)) {
            return;
        }

        Request request = null;
        try {
            request = new Request.Builder().url(url).build();
            doRequest(request, callback);
        } catch (Exception e) {
            MsLog.e(TAG, "exception url:" + e.getMessage());
            if (callback != null) {
                callbackFailure(callback, e);
            }
        }
    }

    public void get(String url, HashMap<String, String> params, final BaseCallback callback) {
        get(null, url, params, callback);
    }

    /**
     * Appends "?" plus StringUtil.getPath(params, "&") to url. The "?" is added even when params
     * yields nothing.
     */
    public void get(Context context, String url, HashMap<String, String> params, final BaseCallback callback) {
        if (!checkBaseUrl(context, callback)) {
            return;
        }
        String urlCallback = url + "?" + StringUtil.getPath(params, "&");
        Request request = null;
        try {
            request = new Request.Builder().url(urlCallback).build();
            doRequest(request, callback);
        } catch (Exception e) {
            MsLog.e(TAG, "exception url:" + e.getMessage());
            if (callback != null) {
                callbackFailure(callback, e);
            }
        }
    }

    /**
     * Passes false to doRequest, so the call runs with execute() on the calling thread and the
     * callback is invoked there before this method returns. It must not be used on the main
     * thread.
     */
    public void getAsync(Context context, String url, HashMap<String, String> params,
                         final BaseCallback callback) {
        if (!checkBaseUrl(context, callback)) {
            return;
        }
        String urlCallback = url + "?" + StringUtil.getPath(params, "&");
        Request request = null;
        try {
            request = new Request.Builder().url(urlCallback).build();
            doRequest(request, callback, false);
        } catch (Exception e) {
            MsLog.e(TAG, "exception url:" + e.getMessage());
            if (callback != null) {

                callbackFailure(callback, e);
            }
        }
    }

    /**
     * Uses a null Context, so mContext must already be set for the download to start.
     */
    public void download(final String url, final String destFileDir, final String destFileName,
                         final OnDownloadListener listener) {
        download(null, url, destFileDir, destFileName, listener);
    }

    /**
     * Streams the response body into destFileDir/destFileName. A base URL failure is posted to the
     * main thread, but every other listener call happens directly: on the caller's thread for a
     * bad URL, and otherwise on OkHttp's callback thread.
     */
    public void download(Context context, final String url,
                         final String destFileDir, final String destFileName, final OnDownloadListener listener) {
        if (!checkBaseUrl(context, null)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFailed(getNullPointerException());
                }
            });
            return;
        }
        // Passes the argument Context, which may be null, rather than mContext as doRequest does.
        mHeaderInterceptor.setContext(context, mHandler);
        Request request = null;
        try {
            // The tag Md5Utils.md5(url) lets cancelTag with that value stop this download.
            request = new Request.Builder().tag(Md5Utils.md5(url)).url(url).build();
        } catch (Exception e) {
            MsLog.e(TAG, "exception url:" + e.getMessage());
            listener.onDownloadFailed(e);
            return;
        }
        Call call = mHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //下载失败
                MsLog.e(TAG, "onFailure 下载失败:" + e.getMessage());
                // Network and I/O failures, including cancellation through cancelTag, arrive here
                // on OkHttp's thread.
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MsLog.e(TAG, "response" + response.toString());
                String down_type = "";
                // A JSON content type means the server returned an error instead of a file, even
                // with a 2xx status. For example, "application/json;charset=UTF-8" contains
                // "application/json", so the code and message fields are read, the listener gets
                // "down error(application/json) code:<code> message:<message>", and no file is
                // written.
                if (response.body().contentType() != null) {
                    if (response.body().contentType().toString() != null) {
                        down_type = response.body().contentType().toString();
                        MsLog.d(TAG, "onResponse down_type:" + down_type);
                    }
                }
                if (down_type.contains("application/json")) {
                    String error = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(error);
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("down error(application/json) code:").append(jsonObject.optString("code")).
                                append(" message:").append(jsonObject.optString("message"));
                        MsLog.d(TAG, "down error(application/json)" + stringBuffer.toString());
                        listener.onDownloadFailed(getDownException(stringBuffer.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        MsLog.e(TAG, "down Exception(application/json)" + e.getMessage());
                        listener.onDownloadFailed(getDownException("down Exception(application/json):未知异常"));
                    }
                    return;
                }
                // A non-2xx response that is not JSON only closes the body and reports a code such
                // as "errorcode=404".
                if (!response.isSuccessful()) {
                    response.body().close();
                    listener.onDownloadFailed(getDownException("errorcode=" + response.code()));
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[BUFFER_SIZE];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File dir = new File(destFileDir);
                // The mkdirs result is not checked; if the directory cannot be made, opening the
                // FileOutputStream throws and the catch reports it.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, destFileName);
                try {
                    is = response.body().byteStream();
                    // Progress is a whole percent of bytes written over the content length. With
                    // total 10000, the first 4096-byte read gives 4096 * 1.0f / 10000 * 100 =
                    // 40.96, cast to 40. Because progress starts at -1, the first read always
                    // reports, and after that onDownloading fires only when the percent changes.
                    long total = response.body().contentLength();

                    // FileOutputStream opened without append replaces any existing file of that
                    // name.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int progress = -1;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        int ptemp = (int) (sum * 1.0f / total * 100);
                        if (progress != ptemp) {
                            progress = ptemp;
                            listener.onDownloading(progress);
                        }
                    }
                    fos.flush();
                    // Success is reported after flush but before the finally block closes the
                    // streams.
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    MsLog.e(TAG, "Exception 下载异常:" + e.getMessage());
                    listener.onDownloadFailed(e);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            MsLog.e(TAG, "IOException close Exception:" + e.getMessage());
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            MsLog.e(TAG, "IOException close Exception::" + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    public void post(String url, HashMap<String, String> params, BaseCallback callback) {
        post(null, url, params, callback);
    }

    /**
     * Copying into a TreeMap sends keys in sorted order and requires params to be non-null with no
     * null keys. Unlike post(), this Gson keeps its default HTML escaping, so characters such as
     * '<' and '=' go out as unicode escapes.
     */
    public void postObject(Context context, String url, HashMap<String, Object> params, BaseCallback callback) {

        if (!checkBaseUrl(context, callback)) {
            return;
        }
        TreeMap<String, Object> paramsMap = new TreeMap<>(params);
        Gson gson = new Gson();
        String strParmas = gson.toJson(paramsMap);
        if (!TextUtils.isEmpty(strParmas)) {
            // A string value that is a JSON array or object goes out as nested JSON: "[1,2]" is sent
            // as "a":[1,2] and {"x":1} as "a":{"x":1}. Every other string, such as "[VIP] \"A\"",
            // goes out as the same string.
            strParmas = gson.toJson(nestJsonValues(gson, paramsMap));
        }
        post(context, url, strParmas, callback);
    }

    public void post(Context context, String url, HashMap<String, String> params, BaseCallback callback) {
        if (!checkBaseUrl(context, callback)) {
            return;
        }
        TreeMap<String, String> paramsMap = new TreeMap<>(params);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String strParmas = gson.toJson(paramsMap);

        if (!TextUtils.isEmpty(strParmas)) {
            strParmas = gson.toJson(nestJsonValues(gson, paramsMap));
        }
        post(context, url, strParmas, callback);
    }


    /**
     * With replaceSpecial false, the flat JSON is sent as is. For example, {"a":"[1,2]"} keeps
     * "[1,2]" as a string, whereas true sends "a":[1,2].
     */
    public void post(Context context, String url, HashMap<String, String> params, boolean replaceSpecial, BaseCallback callback) {
        if (!checkBaseUrl(context, callback)) {
            return;
        }
        TreeMap<String, String> paramsMap = new TreeMap<>(params);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String strParmas = gson.toJson(paramsMap);
        if (replaceSpecial && !TextUtils.isEmpty(strParmas)) {
            strParmas = gson.toJson(nestJsonValues(gson, paramsMap));
        }
        post(context, url, strParmas, callback);
    }

    /**
     * The params as one JSON object, with each string value that is a whole JSON array or object
     * (strict JSON, nothing after it) put in as that nested JSON; other values stay as they are.
     */
    private static JsonObject nestJsonValues(Gson gson, Map<String, ?> params) {
        // Values are replaced through entry.setValue during iteration, which is allowed because no
        // keys are added or removed. Only string values are parsed; numbers, booleans and nested
        // values from postObject skip the parse.
        JsonObject json = gson.toJsonTree(params).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()) {
                continue;
            }
            try {
                // The reader is not lenient, and the peek requires that nothing follows the first
                // value. "[1,2]" becomes an array, while "123" and "\"abc\"" parse to primitives
                // and stay strings. "[1,2] x" either fails the peek or throws, and stays a string
                // either way.
                JsonReader reader = new JsonReader(new StringReader(value.getAsString()));
                JsonElement nested = gson.getAdapter(JsonElement.class).read(reader);
                if ((nested.isJsonArray() || nested.isJsonObject()) && reader.peek() == JsonToken.END_DOCUMENT) {
                    entry.setValue(nested);
                }
            } catch (IOException | JsonParseException e) {
                // not JSON text: it stays a string
            }
        }
        return json;
    }

    /**
     * Always asynchronous: the callback is posted to the main thread.
     */
    public void post(Context context, String url, String paramsStr, BaseCallback callback) {
        postIsAsync(context, url, paramsStr, callback, true);
    }

    /**
     * If ChatConfig.getVersionTwo() is false, sends a plain JSON POST. Otherwise it adds
     * doubleType and businessCode headers read from the saved "header_parameter" JSON. A missing
     * preference, missing key or malformed JSON sends the header with an empty value; for example,
     * {"doubleType":"1"} gives doubleType "1" and businessCode "". isAynsc chooses enqueue or a
     * blocking execute in doRequest.
     */
    public void postIsAsync(Context context, String url, String paramsStr, BaseCallback callback, boolean isAynsc) {
        if (!checkBaseUrl(context, callback)) {
            return;
        }
        if (!ChatConfig.getVersionTwo()) {
            RequestBody requestBody = RequestBody.create(mMediaType, paramsStr);
            Request request = null;
            try {
                request = new Request.Builder().tag(Md5Utils.md5(url)).url(url).post(requestBody).build();
                doRequest(request, callback, isAynsc);
            } catch (Exception e) {
                MsLog.e(TAG, "exception url:" + e.getMessage());
                if (callback != null) {
                    callbackFailure(callback, e);
                }
            }
            return;
        }
        // Reads preferences through mContext, which checkBaseUrl has just ensured is non-null.
        String header_parameter = MsSpUtils.get(mContext, "header_parameter");
        String doubleType = "";
        String businessCode = "";
        if (!TextUtils.isEmpty(header_parameter)) {
            try {
                JSONObject jsonObject = new JSONObject(header_parameter);
                doubleType = jsonObject.optString("doubleType");
                businessCode = jsonObject.optString("businessCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RequestBody requestBody = RequestBody.create(mMediaType, paramsStr);
        Request request = null;
        try {
            request = new Request.Builder().tag(Md5Utils.md5(url)).url(url).post(requestBody).addHeader("doubleType", doubleType).addHeader("businessCode", businessCode).build();
            doRequest(request, callback, isAynsc);
        } catch (Exception e) {
            MsLog.e(TAG, "exception url:" + e.getMessage());
            if (callback != null) {
                callbackFailure(callback, e);
            }
        }
    }


    public void formPost(String url, HashMap<String, String> params, BaseCallback callback) {
        formPost(null, url, params, callback);
    }

    /**
     * Sends a URL-encoded form with fields in HashMap iteration order, not sorted, and
     * asynchronously through doRequest.
     */
    public void formPost(Context context, String url, HashMap<String, String> params, BaseCallback callback) {
        if (!checkBaseUrl(context, callback)) {
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        Set<String> set = params.keySet();
        for (String key : set) {
            String value = params.get(key);
            builder.add(key, value);
        }
        RequestBody requestBody = builder.build();
        Request request = null;
        try {
            request = new Request.Builder().tag(Md5Utils.md5(url)).url(url).post(requestBody).build();
            doRequest(request, callback);
        } catch (Exception e) {
            MsLog.e(TAG, "exception url:" + e.getMessage());
            if (callback != null) {
                callbackFailure(callback, e);
            }
        }
    }


    /**
     * Passes mContext as the Context, so ChatConfig lookups in the full overload use the stored
     * Context.
     */
    public void formPostUploadFile(String url, Map<String, String> params, Map<String, File> fileParams, BaseCallback callback) {
        formPostUploadFile(mContext, url, params, fileParams, callback);
    }

    public void formPostUploadFile(Context context, String url, Map<String, String> params, Map<String, File> fileParams, BaseCallback callback) {
        formPostUploadFile(context, url, params, fileParams, callback, true);
    }

    /**
     * Sends a signed multipart POST. It first puts merchantCode, nonce and timestamp into the
     * caller's params map, so that map must be mutable and is changed for the caller. These three
     * fields are then covered by the signature. Each existing file whose extension getMediaType
     * knows becomes a file part; other files are logged and skipped, and the request is still
     * sent.
     */
    public void formPostUploadFile(Context context, String url, Map<String, String> params, Map<String, File> fileParams, BaseCallback callback, boolean isAsync) {
        if (!checkBaseUrl(context, callback)) {
            return;
        }
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        long currentTimeMillis = NetTimeUtils.currentTimeMillis();
        // The 36-character random UUID loses its four dashes, leaving a 32-hex-digit nonce that is
        // used both as a field and as the X-Nonce header.
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");


        params.put("merchantCode", ChatConfig.getMerchantCode(context));
        params.put("nonce", nonce);
        params.put("timestamp", "" + currentTimeMillis);

        TreeMap<String, String> paramsMap = new TreeMap<>(params);
        // The signed string comes from params itself after the three fields were added; the text
        // parts below come from the sorted copy.
        String params_s = StringUtil.getFormEncode(params, "&");

        if (fileParams != null && fileParams.size() > 0) {
            Set<String> keySet = fileParams.keySet();
            for (String key : keySet) {
                File file = fileParams.get(key);
                if (file != null) {

                    String fileName = file.getName();
                    if (file.exists()) {
                        // The suffix is the text after the last '.', or the whole name when there
                        // is none (lastIndexOf gives -1, plus 1 is 0). "photo.Jpg" gives "Jpg",
                        // which getMediaType uppercases to find "image/jpeg", while "README"
                        // matches nothing and is skipped.
                        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                        String fileType = getMediaType(suffix);
                        MsLog.d(TAG, "upload_file 文件格式：" + fileType);
                        if (!TextUtils.isEmpty(fileType)) {
                            multipartBodyBuilder.addFormDataPart(key, fileName, RequestBody.create(MediaType.parse(fileType), file));
                        } else {
                            MsLog.e(TAG, "upload_file 不支持" + fileName + "格式文件上传");
                        }
                    } else {
                        MsLog.e(TAG, "upload_file" + fileName + "不存在");
                    }
                }
            }
        }
        Set<String> set = paramsMap.keySet();
        for (String key : set) {
            String valueTemp = paramsMap.get(key);
            if (!TextUtils.isEmpty(valueTemp)) {
                // Empty values are dropped, and the rest are rewritten before sending. For
                // example, {\"k\":1} becomes {"k":1} and "[1,2]" loses its outer quotes. The
                // signature covers the values as given, before these replacements.
                valueTemp = valueTemp.replace("\"[", "[").replace("]\"", "]").replace("\\\"", "\"").replace("\"{", "{").replace("}\"", "}");
                multipartBodyBuilder.addFormDataPart(key, valueTemp);
            }
        }
        RequestBody requestBody = multipartBodyBuilder.build();
        Request.Builder builderFileRequest = new Request.Builder();
        if (mContext != null) {
            String signature = "";
            try {
                // If signing throws, signature stays "" and the request is still sent with an
                // empty X-Signature header.
                signature = RSAUtils.sign(params_s.trim().getBytes("UTF-8"), ChatConfig.getMerchantKey(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // X-Token is added only when ChatConfig.TOKEN is non-empty. X-Nonce and X-Timestamp
            // carry the same values put into the signed params.
            if (!TextUtils.isEmpty(ChatConfig.TOKEN)) {
                builderFileRequest.addHeader("X-Token", StringUtil.getValueEncoded(ChatConfig.TOKEN));
            }
            builderFileRequest.addHeader("X-Merchant-Code", ChatConfig.getMerchantCode(context));
            builderFileRequest.addHeader("X-Nonce", nonce);
            builderFileRequest.addHeader("X-Timestamp", currentTimeMillis + "");
            builderFileRequest.addHeader("X-Enc-Content", ChatConfig.SENSITIVE);
            builderFileRequest.addHeader("X-Signature", signature);
        }
        Request request = null;
        try {
            request = builderFileRequest.tag(Md5Utils.md5(url)).url(url).post(requestBody).build();
            doRequest(request, callback, isAsync);
        } catch (Exception e) {
            MsLog.e(TAG, "exception url:" + e.getMessage());
            if (callback != null) {
                callbackFailure(callback, e);
            }
        }
    }

    /**
     * Matching ignores case because the suffix is uppercased; an unlisted suffix returns null,
     * which callers treat as unsupported. The table is rebuilt on every call.
     */
    private String getMediaType(String suffix) {
        suffix = suffix.toUpperCase();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("JPG", "image/jpeg");
        hashMap.put("PNG", "image/png");
        hashMap.put("BMP", "image/bmp");
        hashMap.put("GIF", "image/gif");
        hashMap.put("DOC", "application/msword");
        hashMap.put("DOCX", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        hashMap.put("XLS", "application/vnd.ms-excel application/x-excel");
        hashMap.put("XLSX", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        hashMap.put("RTF", "application/rtf");
        hashMap.put("PPT", "application/vnd.ms-powerpoint");
        hashMap.put("PPTX", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        hashMap.put("PDF", "application/pdf");
        hashMap.put("SWF", "application/x-shockwave-flash");
        hashMap.put("RAR", "application/octet-stream");
        hashMap.put("TAR", "application/x-tar");
        hashMap.put("TGZ", "application/x-compressed");
        hashMap.put("ZIP", "application/x-zip-compressed");
        hashMap.put("Z", "application/x-compress");
        hashMap.put("WAV", "audio/wav");
        hashMap.put("WMA", "audio/x-ms-wma");
        hashMap.put("WMV", "video/x-ms-wmv");
        hashMap.put("MP3", "audio/mpeg");
        hashMap.put("RM", "application/vnd.rn-realmedia");
        hashMap.put("MID", "audio/mid");
        hashMap.put("PCM", "application/octet-stream");
        hashMap.put("TXT", "text/plain");

        return hashMap.get(suffix);
    }

    /**
     * Builds a URL-encoded POST from params for POST and a plain GET for GET.
     */
    private Request buildRequest(String url, HttpMethodType methodType, Map<String, String> params) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (methodType == HttpMethodType.POST) {
            RequestBody body = builderFormData(params);
            builder.post(body);
        } else if (methodType == HttpMethodType.GET) {
            builder.get();
        } else if (methodType == HttpMethodType.UPLOAD_FILE) {

        }
        return builder.build();
    }

    /**
     * A null map yields an empty form body.
     */
    private RequestBody builderFormData(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }


    /**
     * Defaults to asynchronous delivery with callbacks posted to the main thread.
     */
    private void doRequest(final Request request, final BaseCallback callback) {
        doRequest(request, callback, true);
    }

    /**
     * For form POSTs it first logs the fields joined with commas; {a=1, b=2} is logged as
     * "a=1,b=2" once the trailing comma is cut. JSON string bodies are not logged here.
     */
    private void doRequest(final Request request, final BaseCallback callback, boolean isAsync) {
        if (!TextUtils.isEmpty(request.toString())) {
            if ("POST".equals(request.method().toUpperCase())) {
                if (request.body() instanceof FormBody) {
                    StringBuilder bodyToString = new StringBuilder();
                    FormBody body = (FormBody) request.body();
                    for (int i = 0; i < body.size(); i++) {
                        bodyToString.append(body.encodedName(i) + "=" + body.encodedValue(i) + ",");
                    }
                    bodyToString.delete(bodyToString.length() - 1, bodyToString.length());
                    Log.e(TAG, "===Request body===" + bodyToString.toString());
                }
            }
        }

        // Refreshes the header interceptor with mContext and the main handler just before the call
        // is created.
        mHeaderInterceptor.setContext(mContext, mHandler);
        if (isAsync) {
            Call call = mHttpClient.newCall(request);
            // Asynchronous path: success and failure are both posted through mHandler, and a
            // network failure also goes to RequestErrorInterceptor.timeOutLinkedReport with the
            // original request.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    MsLog.e(TAG, "onFailure call:" + call.toString() + "" + ",exception:" + e.getMessage());
                    callbackFailure(callback, e);
                    RequestErrorInterceptor.timeOutLinkedReport(request);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read before the status check, so an error response's text is
                    // consumed but only its status code is reported, for example "errorcode=500".
                    String resultStr = response.body().string();

                    if (response.isSuccessful()) {
                        // A BaseCallback<String> captures String.class and gets the raw text. Any
                        // other type argument is filled by Gson: a body {"a":1} for
                        // BaseCallback<Map<String, Object>> arrives as a Map.
                        if (callback.mType == String.class) {
                            callbackSuccess(callback, resultStr);
                        } else {
                            try {
                                Object object = mGson.fromJson(resultStr, callback.mType);
                                callbackSuccess(callback, object);
                            } catch (JsonParseException e) {//Json解析的错误
                                MsLog.e(TAG, "JsonParseException json解析异常-->" + e.getMessage());
                                e.printStackTrace();
                                // Malformed JSON is rewrapped as NetworkErrorException with the
                                // raw body and the parser message; other JsonParseException kinds
                                // are passed on unchanged.
                                if (e instanceof JsonSyntaxException) {
                                    Exception exception = new NetworkErrorException("resultStr:" + resultStr + "\nexecept:" + e.getMessage());
                                    callbackFailure(callback, exception);
                                } else {
                                    callbackFailure(callback, e);
                                }
                            }
                        }
                    } else {
                        callbackFailure(callback, new Exception("errorcode=" + response.code() + ""));
                    }
                }
            });
        } else {
            // Blocking path: execute() runs on the calling thread and the callback is invoked
            // directly, not through mHandler. I/O errors, including timeouts, go to onFailure.
            Response response;
            String resultStr = "";
            try {
                Call call = mHttpClient.newCall(request);
                response = call.execute();
                resultStr = response.body().string();
                if (response.isSuccessful()) {
                    if (callback.mType == String.class) {
                        callback.onSuccess(resultStr);
                    } else {
                        try {
                            callback.onSuccess(mGson.fromJson(resultStr, callback.mType));
                        } catch (JsonParseException e) {//Json解析的错误
                            MsLog.e(TAG, "JsonParseException json解析异常-->" + e.getMessage());
                            e.printStackTrace();
                            if (e instanceof JsonSyntaxException) {
                                Exception exception = new NetworkErrorException("resultStr:" + resultStr + "\nexecept:" + e.getMessage());
                                callback.onFailure(exception);
                            } else {
                                callback.onFailure(e);
                            }
                        }
                    }
                } else {
                    callback.onFailure(new Exception("errorcode=" + response.code() + ""));
                }
            } catch (IOException e) {
                callback.onFailure(e);
            }
        }
    }

    public void formDownloadPost(Context context, String url, final String destFileDir, final String destFileName, Map<String, String> params, BaseCallback callback) {
        formDownloadPost(context, url, destFileDir, destFileName, params, null, callback);
    }

    /**
     * Sends a signed multipart POST like formPostUploadFile and saves the response body as a file.
     * Text values are sent unchanged, without the quote rewriting. Every callback call is made
     * directly, not through mHandler: on the caller's thread for a bad URL, otherwise on OkHttp's
     * callback thread. The caller's params map receives merchantCode, nonce and timestamp.
     */
    public void formDownloadPost(Context context, String url, final String destFileDir, final String destFileName, Map<String, String> params, Map<String, File> fileParams, BaseCallback callback) {
        if (!checkBaseUrl(context, callback)) {
            return;
        }
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        long currentTimeMillis = NetTimeUtils.currentTimeMillis();
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");


        params.put("merchantCode", ChatConfig.getMerchantCode(context));
        params.put("nonce", nonce);
        params.put("timestamp", "" + currentTimeMillis);

        TreeMap<String, String> paramsMap = new TreeMap<>(params);
        String params_s = StringUtil.getFormEncode(params, "&");

        if (fileParams != null && fileParams.size() > 0) {
            Set<String> keySet = fileParams.keySet();
            for (String key : keySet) {
                File file = fileParams.get(key);
                if (file != null) {

                    String fileName = file.getName();
                    if (file.exists()) {
                        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                        String fileType = getMediaType(suffix);
                        MsLog.d(TAG, "upload_file 文件格式：" + fileType);
                        if (!TextUtils.isEmpty(fileType)) {
                            multipartBodyBuilder.addFormDataPart(key, fileName, RequestBody.create(MediaType.parse(fileType), file));
                        } else {
                            MsLog.e(TAG, "upload_file 不支持" + fileName + "格式文件上传");
                        }
                    } else {
                        MsLog.e(TAG, "upload_file" + fileName + "不存在");
                    }
                }
            }
        }
        Set<String> set = paramsMap.keySet();
        for (String key : set) {
            String valueTemp = paramsMap.get(key);
            // Null and empty values are skipped, so such keys are signed through params but not
            // sent as parts.
            if (paramsMap.get(key) == null) {
                continue;
            }
            if (!TextUtils.isEmpty(valueTemp)) {
                multipartBodyBuilder.addFormDataPart(key, Objects.requireNonNull(paramsMap.get(key)));
            }
        }
        RequestBody requestBody = multipartBodyBuilder.build();
        Request.Builder builderFileRequest = new Request.Builder();
        if (mContext != null) {
            String signature = "";
            try {
                signature = RSAUtils.sign(params_s.trim().getBytes("UTF-8"), ChatConfig.getMerchantKey(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(ChatConfig.TOKEN)) {
                builderFileRequest.addHeader("X-Token", StringUtil.getValueEncoded(ChatConfig.TOKEN));
            }
            builderFileRequest.addHeader("X-Merchant-Code", ChatConfig.getMerchantCode(context));
            builderFileRequest.addHeader("X-Nonce", nonce);
            builderFileRequest.addHeader("X-Timestamp", "" + currentTimeMillis);
            builderFileRequest.addHeader("X-Enc-Content", ChatConfig.SENSITIVE);
            builderFileRequest.addHeader("X-Signature", signature);
        }
        Request request = null;
        try {
            request = builderFileRequest.tag(Md5Utils.md5(url)).url(url).post(requestBody).build();
        } catch (Exception e) {
            MsLog.e(TAG, "exception url:" + e.getMessage());
            callback.onFailure(e);
            return;
        }
        Call call = mHttpClient.newCall(request);
        call.enqueue(new Callback() {
            // Network failures and cancellations are reported straight to the callback on OkHttp's
            // thread.
            @Override
            public void onFailure(Call call, IOException e) {
                //下载失败
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only an exact, case-insensitive "application/json" or
                // "application/json;charset=UTF-8" counts as an error reply, which is passed whole
                // as a RiskFacsimileExcepetion. A type written "application/json; charset=utf-8",
                // with a space, matches neither and is saved as a file.
                MediaType type = response.body().contentType();
                if (type != null && ("application/json;charset=UTF-8".equalsIgnoreCase(type.toString()) || "application/json".equalsIgnoreCase(type.toString()))) {
                    String error = response.body().string();
                    callback.onFailure(new RiskFacsimileExcepetion(error));
                    return;
                }
                if (!response.isSuccessful()) {
                    response.body().close();
                    callback.onFailure(new Exception("errorcode=" + response.code()));
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File dir = new File(destFileDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, destFileName);
                try {
                    // Any earlier file at the target path is deleted before writing.
                    if (file.exists()) {
                        file.delete();
                    }
                    long total = response.body().contentLength();
                    MsLog.d(TAG, "file length----->:" + total);
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    // After flushing, onSuccess receives a single-quoted JSON-like string such as
                    // {'code':'200', 'filePath':'/dir/name.pdf'} instead of a parsed object of the
                    // callback's type.
                    fos.flush();
                    //下载完成
                    callback.onSuccess("{'code':'200', 'filePath':'" + file.getAbsolutePath() + "'}");
                } catch (Exception e) {
                    callback.onFailure(e);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Posts onSuccess to the main looper, so it runs on the main thread whichever thread produced
     * the result.
     */
    private void callbackSuccess(final BaseCallback callback, final Object obj) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(obj);
            }
        });
    }

    /**
     * A null callback is ignored; otherwise onFailure is posted to the main thread.
     */
    private void callbackFailure(final BaseCallback callback, final Exception e) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }

    /**
     * Subclass it directly with a concrete type argument, for example new
     * BaseCallback<List<Item>>() {}. The constructor reads the generic superclass of the runtime
     * class, so a raw subclass throws "Missing type parameter.", and so does an anonymous subclass
     * of another callback class.
     */
    public abstract static class BaseCallback<T> {

        /**
         * Read by doRequest to choose between passing the raw string and a Gson parse.
         */
        Type mType;

        public BaseCallback() {
            mType = getSuperclassTypeParameter(getClass());
        }

        /**
         * 返回结果成功时的处理
         *
         * @param response
         */
        public abstract void onSuccess(T response);

        /**
         * 返回结果出错时的处理
         *
         * @param e
         */
        public abstract void onFailure(Exception e);

    }

    /**
     * Returns the first type argument of the direct superclass in Gson's canonical form. A plain
     * class such as String comes back as the same Class object, so doRequest's identity check
     * against String.class works.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }


    /**
     * Resolves names with InetAddress.getAllByName and moves IPv4 addresses to the front. Because
     * each IPv4 address is inserted at index 0, [v6a, v4a, v6b, v4b] becomes [v4b, v4a, v6a, v6b],
     * with the IPv4 order reversed and IPv6 order kept.
     */
    class HttpDns implements Dns {

        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            // An empty host name, or a NullPointerException during lookup, falls back to OkHttp's
            // system resolver. UnknownHostException from getAllByName propagates to OkHttp.
            if (TextUtils.isEmpty(hostname)) {
                return Dns.SYSTEM.lookup(hostname);
            }
            try {
                List<InetAddress> items = new ArrayList<>();
                InetAddress[] inetAddresss = InetAddress.getAllByName(hostname);
                if (inetAddresss != null) {
                    for (InetAddress inetAddress : inetAddresss) {
                        if (inetAddress instanceof Inet4Address) {
                            items.add(0, inetAddress);
                        } else {
                            items.add(inetAddress);
                        }
                    }
                }
                return items;
            } catch (NullPointerException e) {
                return Dns.SYSTEM.lookup(hostname);
            }
        }
    }

    public String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            // Writes the body into an in-memory okio Buffer and decodes it as UTF-8. A null body
            // gives "" and an IOException gives "did not work".
            if (request != null) request.writeTo(buffer);
            else return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Opens a web socket with a separate client using 3-second timeouts, so the shared client's
     * interceptors, DNS and TLS settings do not apply, and checkBaseUrl is not called. It signs
     * merchantCode, nonce and timestamp, encoded with StringUtil.getPathEncode, using the merchant
     * key from mContext. The listener only logs events, and the socket is not returned to the
     * caller.
     */
    public void connect_websocket(String url) {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(3, TimeUnit.SECONDS)//设置读取超时
                .writeTimeout(3, TimeUnit.SECONDS)//设置写的超时
                .connectTimeout(3, TimeUnit.SECONDS)//设置连接超时
                .build();
        Request.Builder builderRequest = new Request.Builder();
        long currentTimeMillis = NetTimeUtils.currentTimeMillis();
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");

        HashMap<String, String> params = new HashMap<>();
        params.put("merchantCode", ChatConfig.getMerchantCode(mContext));
        params.put("nonce", nonce);
        params.put("timestamp", "" + currentTimeMillis);
        String s = StringUtil.getPathEncode(params, "&");
        String signature = "";
        try {
            signature = RSAUtils.sign(s.trim().getBytes("UTF-8"), ChatConfig.getMerchantKey(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(ChatConfig.TOKEN)) {
            builderRequest.addHeader("X-Token", StringUtil.getValueEncoded(ChatConfig.TOKEN));
        }
        builderRequest.addHeader("X-Merchant-Code", ChatConfig.getMerchantCode(mContext));
        builderRequest.addHeader("X-Nonce", nonce);
        builderRequest.addHeader("X-Timestamp", currentTimeMillis + "");
        builderRequest.addHeader("X-Enc-Content", ChatConfig.SENSITIVE);
        builderRequest.addHeader("X-Signature", signature);


        // 创建请求对象
        Request request = builderRequest.url(url).build();
        //okhttp创建连接，这里的 webSocketListener是一个回调监听 websocket连接
        client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                Log.e(TAG, "连接成功------------------->");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                Log.e(TAG, "连接onMessage------------------->" + text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                Log.e(TAG, "连接onMessage byte------------------->" + bytes.hex());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                Log.e(TAG, "连接onClosing------------------->" + code + ":" + reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                Log.e(TAG, "连接onClosed------------------->" + code + ":" + reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                // The response can be null when the connection fails before any HTTP reply; the
                // resulting exception is caught and printed like any body read error.
                try {
                    Log.e(TAG, "连接onFailure  ------------------->" + response.body().string());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //最后要将client的分发机线程池关闭
        client.dispatcher().executorService().shutdown();
    }

    /**
     * 取消 本次请求
     */
    public void cancelTag(Object tag) {
        // The tag must be non-null and is compared with equals against each call's request tag,
        // first in the queued calls and then in the running ones. For example,
        // cancelTag(Md5Utils.md5(url)) stops the tagged POSTs and downloads for that url. A
        // cancelled enqueued call then reaches its callback's onFailure with an IOException.
        for (Call call : mHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Used only by download(). onDownloading receives whole-percent values computed from bytes
     * written over the content length, and all three methods may be called off the main thread.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

}
