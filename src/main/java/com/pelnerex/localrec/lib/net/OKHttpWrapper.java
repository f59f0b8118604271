/*
 * Sends form, JSON and multipart upload POST requests through one OkHttpClient shared by all
 * instances, and delivers each result to a ResponseCallback. Each public method builds a Request,
 * adding headers first, then hands the Call to handleCall. handleCall records the call in the
 * static list, runs it synchronously or enqueues it, parses a successful body with the shared Gson
 * into the callback's return type, and reports failures through onError. The isMainUIThread flag
 * decides whether callbacks are posted to the main looper or run on the thread that finished the
 * call. An instance must be constructed before any request, since the constructor sets up the
 * shared list, client and Gson.
 */
package com.pelnerex.localrec.lib.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.net.HeaderTestInterceptor;
import com.pelnerex.ai.commonlib.net.LogInterceptor;
import com.pelnerex.ai.commonlib.net.RequestErrorInterceptor;

import java.io.File;
import java.io.IOException;
import java.net.HttpRetryException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Description：OKHttp封装类
 */
public class OKHttpWrapper {
    /**
     * Shared by every instance; replaced by setOkHttpClient or by a non-null constructor argument,
     * otherwise built once in the constructor.
     */
    private static OkHttpClient sOkHttpClient;
    /**
     * Created once on first construction and reused for all response parsing.
     */
    private static Gson sGson;
    /**
     * Static and shared by all instances, so cancel() on any instance cancels every pending call.
     * It is a plain ArrayList touched from caller and OkHttp callback threads while locked on itself.
     */
    private static ArrayList<Call> calls; // 请求记录集 用于停止请求
    /**
     * Bound to the main looper, so Runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());  // 主线程更新UI Handler
    private static final String MEDIATYPE_JSON = "application/json; charset=utf-8"; // json请求类型
    private static final String MEDIATYPE_STREAM = "application/octet-stream";  // 文件请求类型

    public static OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }

    /**
     * Affects existing instances too, because requests read the static field when they are built;
     * a null here leaves no client until the next constructor builds the default one.
     */
    public static void setOkHttpClient(OkHttpClient okHttpClient) {
        sOkHttpClient = okHttpClient;
    }

    /*******************************************************************************************************************
     *    OKHttpWrapper构造方法
     *
     ****************************************************************************************************************/
    public OKHttpWrapper() {
        this(null);
    }

    /**
     * A non-null client replaces the shared client for every instance; null keeps whatever client
     * already exists and builds the default only when none is set.
     */
    public OKHttpWrapper(OkHttpClient okHttpClient) {
        if (calls == null) {
            calls = new ArrayList<>();                  //保存请求记录集
        }

        if (okHttpClient != null) {
            sOkHttpClient = okHttpClient;
        }

        if (sOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // These calls change the builder itself, so the timeouts stay in place for the build
            // below even though this build result is not kept.
            builder.connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .build();

            // Application interceptors run in the order added: logging first, then the error
            // interceptor, then the header interceptor.
            builder.addInterceptor(new LogInterceptor());
            builder.addInterceptor(new RequestErrorInterceptor());
            builder.addInterceptor(new HeaderTestInterceptor());
            sOkHttpClient = builder.build();
        }

        //获取gson解析类
        if (sGson == null) {
            sGson = new Gson();
        }
    }



    /**
     * 简单表单post
     *
     * @param url           完整url请求地址
     * @param formParamsMap 表单数据
     */
    public void postFrom(String url, Map<String, String> headerMap, Map<String, String> formParamsMap,
                         final ResponseCallback callback) {
        postFrom(url, headerMap, formParamsMap, callback, true, true);
    }


    /**
     * 简单表单post
     *
     * @param url            完整url请求地址
     * @param formParamsMap  表单数据
     * @param isAsync        是否是异步请求
     * @param isMainUIThread 是否在主线程更新UI：回调是在子线程还是主线程
     */
    public void postFrom(String url, Map<String, String> headerMap, Map<String, String> formParamsMap,
                         final ResponseCallback callback, boolean isAsync, boolean isMainUIThread) {
        // Headers are added with addHeader, so a name that is already present is appended again
        // rather than replaced.
        Request.Builder requestBuilder = new Request.Builder().url(url);
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        FormBody.Builder builderFrom = new FormBody.Builder();
        // formParamsMap is iterated without a null check, so it must not be null; an empty map
        // yields an empty form body.
        for (Map.Entry<String, String> entry : formParamsMap.entrySet()) {
            builderFrom.add(entry.getKey(), entry.getValue());
        }
        Request from = requestBuilder.post(builderFrom.build())
                .build();
        // Built from the shared client as it is at this moment, so a later setOkHttpClient does
        // not affect this call.
        Call call = sOkHttpClient.newCall(from);
        handleCall(call, callback, isAsync, isMainUIThread);
    }


    /**
     * post请求 -> 以json传递参数
     *
     * @param url        完整url请求地址
     * @param paramsInfo 用于自动生成json数据
     */
    public void postJson(String url, Map<String, String> headerMap, Map<String, String> paramsInfo,
                         final ResponseCallback callback) {
        postJson(url, headerMap, paramsInfo, callback, true, true);
    }

    /**
     * post请求 -> 以json传递参数
     *
     * @param url            完整url请求地址
     * @param paramsInfo     用于自动生成json数据
     * @param isAsync        是否是异步请求
     * @param isMainUIThread 是否在主线程更新UI：回调是在子线程还是主线程
     */
    public void postJson(String url, Map<String, String> headerMap, Map<String, String> paramsInfo,
                         final ResponseCallback callback, boolean isAsync, boolean isMainUIThread) {
        // Gson turns the map into a flat JSON object with string values, for example name=Tom,
        // age=3 becomes {"name":"Tom","age":"3"}.
        postJson(url, headerMap, sGson.toJson(paramsInfo), callback, isAsync, isMainUIThread);
    }

    public void postJson(String url, Map<String, String> headerMap, String json,
                         final ResponseCallback callback) {
        postJson(url, headerMap, json, callback, true, true);
    }

    public void postJson(String url, Map<String, String> headerMap, String json,
                         final ResponseCallback callback, boolean isAsync, boolean isMainUIThread) {
        Request.Builder requestBuilder = new Request.Builder().url(url);
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // The string is sent as-is with the JSON media type; nothing here checks that it is valid
        // JSON.
        Request req = requestBuilder.post(RequestBody.create(MediaType.parse(MEDIATYPE_JSON), json))
                .build();

        Call call = sOkHttpClient.newCall(req);
        handleCall(call, callback, isAsync, isMainUIThread);
    }

    /*******************************************************************************************************************
     *    OKHttpWrapper上传文件相关方法
     *    Multipart带进度回调表单上传
     ****************************************************************************************************************/
    /**
     * 表单上传
     *
     * @param url           完整url请求地址
     * @param formParamsMap 表单数据
     * @param fileMap       文件数据
     */
    public void multipartUploadFile(String url, Map<String, String> headerMap,
                                    Map<String, String> formParamsMap,
                                    Map<String, File> fileMap,
                                    final UploadFileCallback callback) {
        multipartUploadFile(url, headerMap, formParamsMap, fileMap, callback, true, true);
    }

    /**
     * 表单上传
     *
     * @param url            完整url请求地址
     * @param formParamsMap  表单数据
     * @param fileMap        文件数据
     * @param isAsync        是否是异步请求
     * @param isMainUIThread 是否在主线程更新UI：回调是在子线程还是主线程
     */
    public void multipartUploadFile(String url, Map<String, String> headerMap,
                                    Map<String, String> formParamsMap,
                                    Map<String, File> fileMap, final UploadFileCallback callback,
                                    boolean isAsync, boolean isMainUIThread) {
        Request.Builder requestBuilder = new Request.Builder().url(url);
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (formParamsMap != null) {
            for (Map.Entry<String, String> entry : formParamsMap.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // fileMap is iterated without a null check. Each entry becomes a part named by its key,
        // uses the file's own name as the filename, and sends the file content as octet-stream.
        for (Map.Entry<String, File> entry : fileMap.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue().getName(),  //服务器获取文件名字
                    RequestBody.create(MediaType.parse(MEDIATYPE_STREAM), entry.getValue()));
        }

        RequestBody requestBody = builder.build();
        // The callback also serves as the progress listener, because UploadFileCallback extends
        // onProgressListener; each chunk written to the network is reported through it.
        RequestBody rb = new ProgressRequestBody(requestBody, callback);
        Request req = requestBuilder.post(rb)
                .build();

        //上传文件使用特殊的client，设置更长的写入时间
        OkHttpClient upLoadOkHttpClient = sOkHttpClient.newBuilder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.MINUTES)
                .build();
        okhttp3.Call call = upLoadOkHttpClient.newCall(req);

        handleCall(call, callback, isAsync, isMainUIThread);
    }

    /*******************************************************************************************************************
     *    OKHttpWrapper私有方法
     *    处理call：同步异步请求返回处理 and 主线程、子线程回调处理
     * @param call
     * @param callback
     * @param isAsync
     * @param isMainUIThread
     ****************************************************************************************************************/
    private void handleCall(final Call call, final ResponseCallback callback,
                            final boolean isAsync, final boolean isMainUIThread) {
        // The call is recorded before it starts so cancel() can reach it while it runs; the result
        // paths below remove it again.
        synchronized (calls) {
            calls.add(call);            //保存请求call
        }

        if (isAsync) {      //异步请求
            // Async: OkHttp runs the call on its own dispatcher thread and invokes these methods
            // there, so the non-main branches call the callback on that background thread.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // Cancelled calls also arrive here with an IOException, so a cancel() ends in
                    // onError.
                    removeCall(call);
                    if (isMainUIThread) {
                        MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e);
                            }
                        });
                    } else {
                        callback.onError(e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    removeCall(call);

                    if (response.isSuccessful()) {
                        // The body is read fully on the OkHttp thread before any posting, since
                        // the response can only be consumed here; string() also closes it.
                        final String retStr = response.body().string();
                        // With isMainUIThread, parsing happens later inside the posted Runnable,
                        // so a JSON error there is caught inside that Runnable and reported
                        // through onError on the main thread.
                        try {
                            if (isMainUIThread) {
                                MAIN_HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            callback.onResponse(sGson.fromJson(retStr, callback.getReturnType()));
                                        } catch (Exception e) {
                                            callback.onError(e);
                                        }
                                    }
                                });
                            } else {
                                // On the background path, a parse error or an exception thrown by
                                // onResponse itself falls into the catch below and is turned into
                                // onError.
                                callback.onResponse(sGson.fromJson(retStr, callback.getReturnType()));
                            }
                        }catch (Exception e){
                            removeCall(call);
                            if (isMainUIThread) {
                                MAIN_HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(e);
                                    }
                                });
                            } else {
                                callback.onError(e);
                            }
                            return;
                        }
                    } else {
                        // For a non-2xx status the body is not parsed. The status message and code
                        // are wrapped, so a 404 reaches onError as an HttpRetryException whose
                        // responseCode() is 404.
                        final HttpRetryException e = new HttpRetryException(response.message(), response.code());
                        if (isMainUIThread) {
                            MAIN_HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError(e);
                                }
                            });
                        } else {
                            callback.onError(e);
                        }
                    }
                }
            });
        } else {  //同步请求
            try {
                // Sync: execute blocks the calling thread until the response arrives, so this path
                // must not run on the main thread, where Android throws on network access.
                Response response = call.execute();
                if (response.isSuccessful()) {
                    final String retStr = response.body().string();
                    // When posting, control returns to the caller before the callback runs, and
                    // parsing happens later on the main thread inside the Runnable.
                    if (isMainUIThread) {
                        MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    callback.onResponse(sGson.fromJson(retStr, callback.getReturnType()));
                                } catch (Exception e) {
                                    callback.onError(e);
                                }
                            }
                        });
                    } else {
                        callback.onResponse(sGson.fromJson(retStr, callback.getReturnType()));
                    }
                } else {
                    final HttpRetryException e = new HttpRetryException(response.message(), response.code());
                    if (isMainUIThread) {
                        MAIN_HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e);
                            }
                        });
                    } else {
                        callback.onError(e);
                    }
                }

                // The call is removed only after the callback work has been done or posted.
                removeCall(call);
            } catch (final IOException e) {
                removeCall(call);

                if (isMainUIThread) {
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                } else {
                    callback.onError(e);
                }
            }
        }
    }

    /*******************************************************************************************************************
     *    OKHttpWrapper取消请求
     *
     ****************************************************************************************************************/
    public void cancel() {
        // Cancels every recorded call, including those started by other instances, because the
        // list is static. Entries stay listed until their own failure or completion path removes
        // them.
        if (calls != null) {
            synchronized (calls) {
                for (int i = 0; i < calls.size(); i++) {
                    Call call = calls.get(i);
                    if (call != null) {
                        call.cancel();
                    }
                }
            }
        }
    }

    /**
     * Static so the anonymous callbacks can call it. It locks the same list as handleCall and
     * cancel, and removing a call that is not listed does nothing.
     */
    private static void removeCall(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }

}
