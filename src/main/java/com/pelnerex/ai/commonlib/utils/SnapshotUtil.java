/*
 * Uploads a snapshot file, then links the returned file id to a customer serial number by one of
 * two ApiManager routes chosen by productCode. uploadSnapshotFile sends the file and reads code
 * and data.fileId from the JSON reply. It calls uploadSnapshotId when productCode is empty, or
 * uploadSnapshotIdZone when it is non-empty. It then records the path-to-id pair in a static map.
 * The delete methods unlink a file id from a serial number through the matching two routes. The
 * link and delete callbacks only log their results.
 */
package com.pelnerex.ai.commonlib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.bean.SnapshotUploadZoneRequest;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SnapshotUtil {
    static String TAG = "SnapshotUtil";
    /**
     * Static and never cleared here. It is keyed by local path, so uploading the same path again
     * overwrites its id.
     */
    private static HashMap<String, String> filePathAndIdMap = new HashMap<>();

    private SnapshotUtil() {
    }

    public static void uploadSnapshotFile(Context mContext, final String path, final String serialNumber, final String productCode) {
        HashMap<String, File> param = new HashMap<>();
        param.put("file", new File(path));
        ApiManager.upload(mContext, param, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(s);

                        // optInt yields 0 when code is missing, so such a reply is ignored like
                        // any non-200 code.
                        int code = json.optInt("code");
                        if (code == 200) {
                            MsLog.d(TAG, "uploadSnapshotFile OK");
                            JSONObject dataObj = json.optJSONObject("data");
                            String id = dataObj.optString("fileId");
                            // "" goes to uploadSnapshotId and any non-empty value goes to
                            // uploadSnapshotIdZone. A null productCode matches neither branch, so
                            // the id is only recorded in the map.
                            if (TextUtils.equals("", productCode)) {
                                uploadSnapshotId(mContext, serialNumber, id);
                            } else if (!TextUtils.isEmpty(productCode)) {
                                uploadSnapshotIdZone(mContext, serialNumber, id);
                            }
                            // Recorded whether or not the linking call later succeeds, since its
                            // callbacks only log.
                            getFilePathAndIdMap().put(path, id);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "上传抓拍失败，" + e.getMessage());
            }
        });
    }

    /**
     * Links fileId to serialNumber through the customerSerialNumber and fileId params; both
     * callbacks only log.
     */
    public static void uploadSnapshotId(Context mContext, String serialNumber, String fileId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("customerSerialNumber", serialNumber);
        params.put("fileId", fileId);
        ApiManager.uploadSnapshot(mContext, params, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                MsLog.d(TAG, "uploadSnapshotId OK");
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                MsLog.d(TAG, "uploadSnapshotId ERROR");
            }
        });
    }


    /**
     * Builds a body with a single attachment holding this fileId, serialized by Gson. For example,
     * it gives {"attachments":[{"fileId":"abc"}]} when Attachments has no other non-null fields.
     * The serial number is passed separately.
     */
    public static void uploadSnapshotIdZone(Context mContext, String serialNumber, String fileId) {
        SnapshotUploadZoneRequest params = new SnapshotUploadZoneRequest();
        List<SnapshotUploadZoneRequest.Attachments> attachments = new ArrayList<>();
        SnapshotUploadZoneRequest.Attachments attachment = new SnapshotUploadZoneRequest.Attachments();
        attachment.fileId = fileId;
        attachments.add(attachment);
        params.attachments = attachments;

        ApiManager.uploadSnapshotZone(mContext, serialNumber, new Gson().toJson(params), new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                MsLog.d(TAG, "uploadSnapshotId OK");
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                MsLog.d(TAG, "uploadSnapshotId ERROR");
            }
        });
    }


    /**
     * Counterpart of uploadSnapshotId with the same two params; it does not remove the entry from
     * filePathAndIdMap.
     */
    public static void deleteSnapshotId(Context mContext, String serialNumber, String fileId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("customerSerialNumber", serialNumber);
        params.put("fileId", fileId);
        ApiManager.deleteSnapshotId(mContext, params, new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                MsLog.d(TAG, "deleteSnapshotId OK");
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                MsLog.d(TAG, "deleteSnapshotId ERROR");
            }
        });
    }

    /**
     * Counterpart of uploadSnapshotIdZone, but the body is just a fileId object rather than an
     * attachments list.
     */
    public static void deleteSnapshotIdZone(Context mContext, String serialNumber, String fileId) {
        HashMap params = new HashMap();
        params.put("fileId", fileId);
        ApiManager.deleteSnapshotZone(mContext, serialNumber, new Gson().toJson(params), new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                MsLog.d(TAG, "deleteSnapshotId OK");
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                MsLog.d(TAG, "deleteSnapshotId ERROR");
            }
        });
    }

    /**
     * Returns the live static map, not a copy, so changes made by callers show up in later
     * lookups. The null check rebuilds the map if the field is null.
     */
    public static HashMap<String, String> getFilePathAndIdMap() {
        if (filePathAndIdMap == null) {
            filePathAndIdMap = new HashMap<>();
        }
        return filePathAndIdMap;
    }
}
