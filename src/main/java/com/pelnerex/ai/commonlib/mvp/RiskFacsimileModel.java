/*
 * Uploads a cropped single-character image for transcription and submits commit parameters,
 * turning each server reply into an integer state code passed to a callback the caller supplies.
 * Both requests share the params map, which comes from the constructor or is created on first use,
 * so keys added by one call stay in it for the next. The transcription path runs on a new thread,
 * saves the bitmap as a PNG, then hands a copy of params and the file to ApiManager; the commit
 * path calls ApiManager directly on the caller's thread. State codes are 0 for success, 1 for a
 * service-side error with a message, and -1 for a local or transport failure.
 */
package com.pelnerex.ai.commonlib.mvp;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.api.RiskFacsimileExcepetion;
import com.pelnerex.ai.commonlib.bean.RiskFacsimileCommitResult;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.MsBitmapUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RiskFacsimileModel {
    private static final String TAG = RiskFacsimileModel.class.getSimpleName();
    private Context mContext;
    /**
     * Null until a request method creates it, unless passed to the two-argument constructor;
     * transcription writes data[fontSize] and data[fontCount] into it, and those keys remain for
     * any later commit.
     */
    private Map<String, String> params;

    public RiskFacsimileModel(Context context) {
        this.mContext = context;
    }

    public RiskFacsimileModel(Context context, Map<String, String> p) {
        this.mContext = context;
        this.params = p;
    }

    /**
     * 上传单字图片进行转写
     *
     * @param divisionIndex 第几个字
     * @param clipBitmap    图像
     * @param callback      处理完成的回调
     */
    public void requestRiskTranscription(final int divisionIndex, final Bitmap clipBitmap, final RiskTranscriptionResultCallback callback) {
        // Created here, on the caller's thread, before the worker starts, so the worker's
        // synchronized block always has a non-null monitor.
        if (params == null) {
            params = new HashMap<>();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These keys are written on the worker thread into the shared map under its lock,
                // and this request sends its own copy taken at that moment.
                final Map<String, String> requestParams;
                synchronized (params) {
                    params.put("data[fontSize]", "200");
                    params.put("data[fontCount]", String.valueOf(divisionIndex));
                    requestParams = new HashMap<>(params);
                }
                MsLog.d(TAG, " params:" + new Gson().toJson(requestParams));
                // The crop is written to a fresh path from MsFileUtils, and that same path is
                // uploaded as data[file]; savePNG returning null means the write failed, so the
                // callback gets -1 with no content and nothing is sent.
                String cropPath = MsFileUtils.getCurrImagePath(MsFileUtils.IMG_RISK_FACSIMILE_SINGLE);
                String riskUrl = MsBitmapUtils.savePNG(clipBitmap, cropPath);
                if (riskUrl == null) {
                    Log.e(TAG, "内部错误");
                    riskTranscriptionResult(callback, -1, null);
                    return;
                }
                Map<String, File> file = new HashMap<>();
                file.put("data[file]", new File(cropPath));

                ApiManager.riskTranscription(mContext, requestParams, file, new OkHttpUtils.BaseCallback<String>(){
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // optInt yields 0 when code is missing, so such a reply falls into the
                            // service-error branch; optString yields an empty string if filePath
                            // is absent, and that string is what a success delivers.
                            int code = json.optInt("code");
                            String content = json.optString("filePath");
                            // Any code other than 200 with a parsable body is reported as a service
                            // error with a fixed message.
                            if (code == 200) {
                                riskTranscriptionResult(callback, 0, content);
                            } else {
                                riskTranscriptionResult(callback, 1, "服务异常");
                            }
                        } catch (Exception e) {
                            // A body that is not valid JSON also ends as state 1 with the fixed
                            // message.
                            riskTranscriptionResult(callback, 1, "服务异常");
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Only RiskFacsimileExcepetion counts as a service error and carries its
                        // own message when it has one; any other exception, such as a network
                        // failure, is reported as -1 with null content.
                        if (e instanceof RiskFacsimileExcepetion) {
                            if (TextUtils.isEmpty(e.getMessage())) {
                                riskTranscriptionResult(callback, 1, "服务异常");
                            } else {
                                riskTranscriptionResult(callback, 1, e.getMessage());
                            }
                        } else {
                            riskTranscriptionResult(callback, -1, null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Single funnel for every transcription outcome; a null callback means the result is simply
     * dropped.
     */
    private void riskTranscriptionResult(RiskTranscriptionResultCallback callback, int stateCode, String content) {
        if (callback != null) {
            callback.onResultCallback(stateCode, content);
        }
    }

    /**
     * 对外接口（回调）
     * stateCode:状态码（0-成功，1-服务异常,-1-程序内部异常）
     * content：返回结果，成功时是图片地址，失败时是提示信息
     */
    public interface RiskTranscriptionResultCallback {
        void onResultCallback(int stateCode, String content);
    }

    /*提交风险转写*/
    public void requestRiskCommit(Map<String, String> paramsMap, final RiskCommitResultCallback callback) {
        // Merges paramsMap into the shared map and sends that map itself, so its keys, and any
        // left by earlier transcriptions, persist for later requests; a duplicate key in paramsMap
        // overwrites the stored value.
        if (params == null) {
            params = new HashMap<>();
        }
        if (paramsMap != null) {
            params.putAll(paramsMap);
        }
        ApiManager.riskCommit(mContext, params, new OkHttpUtils.BaseCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // Gson maps the body onto RiskFacsimileCommitResult; a success flag yields
                    // state 0 with the whole parsed object, otherwise state 1 with the server
                    // message or the fixed fallback when that message is empty. Gson returns null
                    // for an empty body, and the resulting exception lands in the catch as state
                    // 1.
                    RiskFacsimileCommitResult riskResult = new Gson().fromJson(result, RiskFacsimileCommitResult.class);
                    if (riskResult.isSuccess()) {
                        riskCommitResult(callback, 0, riskResult);
                    } else {
                        if (TextUtils.isEmpty(riskResult.getMessage())) {
                            riskCommitResult(callback, 1, "服务异常");
                        } else {
                            riskCommitResult(callback, 1, riskResult.getMessage());
                        }
                    }
                } catch (Exception e) {
                    riskCommitResult(callback, 1, "服务异常");
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Every transport failure is -1 with a null result; unlike transcription, no
                // exception type is singled out.
                riskCommitResult(callback, -1, null);
            }
        });
    }

    /**
     * result is an Object because success delivers the parsed RiskFacsimileCommitResult while
     * failures deliver a String or null.
     */
    private void riskCommitResult(RiskCommitResultCallback callback, int stateCode, Object result) {
        if (callback != null) {
            callback.onResultCallback(stateCode, result);
        }
    }

    /**
     * riskCommit回调
     * StateCode:状态码（0-成功，1-服务异常,-1-程序内部异常）
     */
    public interface RiskCommitResultCallback {
        void onResultCallback(int stateCode, Object result);
    }
}
