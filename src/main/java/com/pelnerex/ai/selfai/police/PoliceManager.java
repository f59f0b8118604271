/*
 * Runs a two-step police identity check: after validating the inputs it requests a customer serial
 * number from one API, then sends the photo file with the name, ID number and file type to a
 * second API and maps the reply onto the callback's result codes. Inputs and callback live in
 * static fields, so only one check is tracked at a time and a new call replaces the state a
 * pending one reads. When a result reaches a non-null callback, the loading dialog is dismissed on
 * that path too.
 */
package com.pelnerex.ai.selfai.police;

import android.content.Context;
import android.text.TextUtils;

import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.SystemUtils;
import com.pelnerex.ai.commonlib.view.LoadingDialog;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PoliceManager {
    private static Context mContexts;
    private static String mFilePath;
    private static String mIdName;
    private static int mFileType;
    private static String mIdNumber;
    private static PoliceChcekCallBack pCallBack;


    /**
     * Same as the full overload, with the loading dialog shown.
     */
    public static void policCheck(Context context, String filePath, String idName, int fileType, String idNumber, PoliceChcekCallBack callback) {
        policCheck(context, filePath, idName, fileType, idNumber, true, callback);
    }

    public static void policCheck(Context context, String filePath, String idName, int fileType, String idNumber, boolean loading, PoliceChcekCallBack callback) {
        // Stored before validation because checkParam and both request steps read these fields
        // rather than parameters.
        mContexts = context;
        mFilePath = filePath;
        mIdName = idName;
        mFileType = fileType;
        mIdNumber = idNumber;
        pCallBack = callback;
        // checkParam reports its own failures, and it runs before any dialog is shown.
        if (!checkParam()) {
            return;
        }
        if (loading) {
            LoadingDialog.getInstance().showDialog(context, "");
        }
        String types = "zz";
        getCustomerSerial(context, types);
    }

    private static boolean checkParam() {
        // Without a callback there is no one to report to, so the check ends silently.
        if (pCallBack == null) {
            return false;
        }

        // Only the three strings must be non-empty; fileType is not checked.
        if (TextUtils.isEmpty(mFilePath) || TextUtils.isEmpty(mIdName) || TextUtils.isEmpty(mIdNumber)) {
            pCallBack.onResult(PoliceChcekCallBack.POLICE_PARAM_ERROR, "请检查参数", 0);
            return false;
        }

        // The path must name an existing file because that file is sent in the second step.
        File file = new File(mFilePath);
        if (!file.exists()) {
            pCallBack.onResult(PoliceChcekCallBack.POLICE_PARAM_ERROR, "文件不存在", 0);
            return false;
        }

        return true;

    }


    private static void getCustomerSerial(Context context, String types) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", types);
        ApiManager.getCustomerSerial(context, params, new OkHttpUtils.BaseCallback<String>() {

            @Override
            public void onSuccess(String data) {
                if (pCallBack == null) {
                    return;
                }
                // An empty body cannot be parsed, so it is reported as a server error before
                // parsing.
                if (TextUtils.isEmpty(data)) {
                    LoadingDialog.getInstance().destory();
                    pCallBack.onResult(PoliceChcekCallBack.POLICE_SERVER_ERROR, "获取流水号服务异常", 0);
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(data);
                    // getInt and getString throw JSONException when a key is missing, which the
                    // catch below reports as a server error.
                    int code = obj.getInt("code");
                    if (code != 200) {
                        LoadingDialog.getInstance().destory();
                        pCallBack.onResult(PoliceChcekCallBack.POLICE_SERVER_ERROR, "获取流水号服务异常", 0);
                        return;
                    }

                    String serialNumber = obj.getString("data");
                    // The dialog stays up here because the second request is still to come.
                    requestPoliceCheck(serialNumber);

                } catch (JSONException e) {
                    pCallBack.onResult(PoliceChcekCallBack.POLICE_SERVER_ERROR, "获取流水号服务异常", 0);
                    LoadingDialog.getInstance().destory();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (pCallBack == null) {
                    return;
                }
                // Transport failures keep the server-error code but carry a network message.
                pCallBack.onResult(PoliceChcekCallBack.POLICE_SERVER_ERROR, "获取流水号网络异常", 0);
                LoadingDialog.getInstance().destory();
            }
        });
    }

    private static void requestPoliceCheck(String serialNumber) {
        File file = new File(mFilePath);

        HashMap<String, File> files = new HashMap<>();
        // The photo is passed under the key data[file] alongside the string fields.
        files.put("data[file]", file);

        HashMap<String, String> params = new HashMap<>();
        // Device description is the phone model and OS joined by a space.
        String resVersion = SystemUtils.getPhoneModel() + " " + SystemUtils.getOS();
        params.put("deviceModel", resVersion);
        params.put("allowFailTimes", "3");
        params.put("applicationChannel", "1");
        params.put("atomServiceBid", "1031");
        params.put("corder", "-1");
        params.put("ctype", "1");
        params.put("customerSerialNumber", serialNumber);
        params.put("failTimes", "-1");
        params.put("nodeBid", "-1");
        params.put("norder", "-1");
        params.put("processBid", "-1");
        params.put("productBid", "-1");
        params.put("data[name]", mIdName);
        params.put("data[idCard]", mIdNumber);
        // The numeric file type goes as its decimal string, so 2 becomes "2".
        params.put("data[caType]", String.valueOf(mFileType));

        ApiManager.ocr(mContexts, params, files, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Dismissed before the callback check, so the dialog closes even after release.
                LoadingDialog.getInstance().destory();
                if (pCallBack == null) {
                    return;
                }
                try {
                    JSONObject objects = new JSONObject(data);
                    // optInt gives 0 for a missing code, so such replies also count as a server
                    // error.
                    int codes = objects.optInt("code");
                    if (codes != 200) {
                        pCallBack.onResult(PoliceChcekCallBack.POLICE_SERVER_ERROR, "公安联网服务异常", 0);
                        return;
                    }
                    // optJSONObject returns null when "data" is missing, and that case is reported
                    // as a server error.
                    JSONObject oclData = objects.optJSONObject("data");
                    if (oclData == null) {
                        pCallBack.onResult(PoliceChcekCallBack.POLICE_SERVER_ERROR, "公安联网服务异常", 0);
                        return;
                    }
                    // Only verificationStatus 1 is a match; a missing status reads as 0 and
                    // reports failure, and a missing confidence is passed as 0.
                    int pStatus = oclData.optInt("verificationStatus");
                    double confidence = oclData.optDouble("confidence", 0);
                    if (pStatus == 1) {
                        //成功
                        pCallBack.onResult(PoliceChcekCallBack.POLICE_SUCCESS, "公安联网比对成功", confidence);
                    } else {
                        //失败
                        String code = oclData.optString("errorMessage", "公安联网比对失败");
                        // The server's errorMessage becomes the callback message, with a default
                        // text when it is absent.
                        pCallBack.onResult(PoliceChcekCallBack.POLICE_FAILURE, code, confidence);
                    }
                } catch (JSONException e) {
                    // Only the initial parse can throw here, since the opt methods do not.
                    pCallBack.onResult(PoliceChcekCallBack.POLICE_SERVER_ERROR, "公安联网服务异常", 0);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                LoadingDialog.getInstance().destory();
                if (pCallBack == null) {
                    return;
                }
                pCallBack.onResult(PoliceChcekCallBack.POLICE_SERVER_ERROR, "公安联网网络异常", 0);
            }
        });
    }


    /**
     * Clears the static state; mFileType keeps its last value. A callback that arrives after this
     * finds a null pCallBack and is dropped.
     */
    public static void release() {
        mContexts = null;
        mFilePath = null;
        mIdName = null;
        mIdNumber = null;
        pCallBack = null;
    }
}
