/*
 * Downloads files by id and uploads local files by path, starting each transfer on a new thread
 * and reporting through Callback. The batch methods start one transfer per list entry, collect
 * results in shared maps and call CallbackList.onSuccess once the success count reaches the list
 * size. A failed network call is retried by re-entering the same method until a per-direction
 * error counter reaches ERROR_SIZE. Counters and maps belong to the instance and are shared by
 * every transfer on it; each batch first resets them via cleanDown or cleanUpload.
 */
package com.pelnerex.ai.commonlib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpAndDownUtils {


    private static final String TAG = "测试下载上传";
    /**
     * Failure limit per direction: with 3, the first two network failures retry and the third
     * reports onFail.
     */
    private static final int ERROR_SIZE = 3;
    /**
     * Counter of successes a batch download needs before it reports; set from the list size.
     */
    private int mDownSum = 0;
    private int mDownSuccess = 0;
    private int mDownErrorCount = 0;
    private int mUploadSum = 0;
    private int mUploadSuccess = 0;
    private int mUploadErrorCount = 0;
    private HashMap<String, String> mDownFileMap = new HashMap<>();
    private HashMap<String, String> mUpLoadFileMap = new HashMap<>();
    private Context mContext;

    public UpAndDownUtils(Context context) {
        this.mContext = context;
    }


    /**
     * Type 14 routes to the PDF folder and appends ".pdf", and isCheck true reuses an existing
     * file, so "abc" becomes "abc.pdf".
     */
    public void downloadFile(String fileId, final Callback callback) {
        downloadFile(fileId, null, 14, true, callback);
    }

    public void downloadFile(String fileId, String fileName, final Callback callback) {
        downloadFile(fileId, fileName, 14, true, callback);
    }

    /**
     * A null callback makes the call return without downloading, since there would be nowhere to
     * report the result.
     */
    public void downloadFile(String fileId, String fileName, final int type, boolean isCheck, final Callback callback) {
        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(fileId)) {
            final String fName = getFileName(fileId, fileName, type);
            final String path = getPath(type);
            // The existence check skips the network, but for type 14 the reported value comes from
            // MsFileUtils.getPdfFolderName rather than the absolute path that a fresh download
            // reports.
            if (isCheck && new File(path, fName).exists()) {
                MsLog.v(TAG, "文件存在，无需下载");
                callback.onSuccess(type == 14 ? MsFileUtils.getPdfFolderName(fName) : new File(path, fName).getAbsolutePath());
                return;
            }
            new Thread(() -> ApiManager.downTTSFile(null, fileId, new HashMap<>(), path, fName, new OkHttpUtils.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    MsLog.v(TAG, "文件下载成功: 下载大小:" + file.length()
                            + " 文件名称：" + file.getName() + "  " + file.getAbsolutePath());
                    callback.onSuccess(file.getAbsolutePath());
                }

                @Override
                public void onDownloading(int progress) {
                    callback.onProgress(progress);
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    // The counter is shared by all downloads on this instance and is not per
                    // fileId, so failures of different files add up toward ERROR_SIZE.
                    mDownErrorCount++;
                    MsLog.e(TAG, "文件下载失败:" + e.getMessage());
                    if (mDownErrorCount >= ERROR_SIZE) {
                        callback.onFail(1005, "文件下载失败:" + e.getMessage());
                    } else {
                        // The retry re-enters the whole method, so the existence check runs again
                        // and a new thread starts.
                        downloadFile(fileId, fileName, type, isCheck, callback);
                    }

                }
            })).start();
        } else {
            callback.onFail(1005, "文件fileId不能为空");
        }
    }

    /**
     * Each item failure is forwarded, so callbackList.onFail may fire once per failed item, and
     * onSuccess then never fires for that batch. Duplicate ids each count a success but share one
     * map entry, so the map can hold fewer entries than the list.
     */
    public void downLoadFileList(List<String> list, CallbackList callbackList) {
        if (list != null && list.size() >= 1) {
            cleanDown();
            mDownSum = list.size();
            for (String fileId : list) {
                downloadFile(fileId, new Callback() {
                    @Override
                    public void onSuccess(String filePath) {
                        // Item callbacks come from separate transfer threads, so the counters and
                        // map are updated under the instance lock.
                        synchronized (UpAndDownUtils.this) {
                        mDownSuccess++;
                        // Clearing the error count after any success gives the remaining items a
                        // fresh retry budget.
                        mDownErrorCount = 0;
                        mDownFileMap.put(fileId, filePath);
                        // With three ids this fires on the third success; the map holds fileId to
                        // local path.
                        if (mDownSuccess >= mDownSum) {
                            callbackList.onSuccess(mDownFileMap);
                        }
                        }
                    }

                    @Override
                    public void onFail(int statusCode, String errorMsg) {
                        callbackList.onFail(1005, "文件下载失败:" + errorMsg);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        } else {
            callbackList.onFail(1005, "文件fileId不能为空");
        }
    }


    /**
     * Mirrors the batch download, but the result map is keyed by the fileId the server returns,
     * with the local path as value.
     */
    public void uploadFileList(List<String> list, CallbackList callbackList) {
        if (list != null && list.size() >= 1) {
            cleanUpload();
            mUploadSum = list.size();
            for (String path : list) {
                Log.e(TAG, "文件上传--->" + path);
                uploadFile(path, new Callback() {
                    @Override
                    public void onSuccess(String fileId) {
                        synchronized (UpAndDownUtils.this) {
                        mUploadSuccess++;
                        mUploadErrorCount = 0;
                        mUpLoadFileMap.put(fileId, path);
                        if (mUploadSuccess >= mUploadSum) {
                            callbackList.onSuccess(mUpLoadFileMap);
                        }
                        }
                    }

                    @Override
                    public void onFail(int statusCode, String errorMsg) {
                        callbackList.onFail(statusCode, errorMsg);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        } else {
            callbackList.onFail(1005, "文件上传失败");
        }
    }

    /**
     * A missing local file fails at once. Only transport failures in onFailure are retried; an
     * empty body, a non-200 code or unparseable JSON fails at once with code 1005.
     */
    public void uploadFile(String path, Callback callback) {
        File file = new File(path);
        if (file.exists()) {
            new Thread(() -> {
                HashMap<String, File> params = new HashMap<>();
                // The file is sent under the form key "file".
                params.put("file", file);
                ApiManager.upload(mContext, params, new OkHttpUtils.BaseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        MsLog.v(TAG, "文件上传成功:" + result);
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject object = new JSONObject(result);
                                if (object.optInt("code") == 200) {
                                    JSONObject data = object.optJSONObject("data");
                                    // optString yields an empty string when data has no fileId,
                                    // and that empty id is still passed to onSuccess.
                                    String fileId = data.optString("fileId");
                                    if (callback != null) {
                                        callback.onSuccess(fileId);
                                    }
                                } else {
                                    callback.onFail(1005, "文件上传失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MsLog.e(TAG, "文件上传异常:" + e.getMessage());
                                callback.onFail(1005, "文件上传异常");
                            }
                        } else {
                            callback.onFail(1005, "文件上传失败");
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Shared across all uploads on this instance, like the download counter.
                        mUploadErrorCount++;
                        if (mUploadErrorCount >= ERROR_SIZE) {
                            if (callback != null) {
                                callback.onFail(1005, "文件上传失败");
                            }
                        } else {
                            uploadFile(path, callback);
                        }

                    }
                });
            }).start();
        } else {
            callback.onFail(1005, "文件不存在");
        }
    }

    /**
     * Batch methods call this before starting, so results from an earlier batch are dropped.
     */
    public void cleanDown() {
        mDownSum = 0;
        mDownSuccess = 0;
        mDownFileMap.clear();
        mDownErrorCount = 0;
    }

    public void cleanUpload() {
        mUploadSum = 0;
        mUploadSuccess = 0;
        mUploadErrorCount = 0;
        mUpLoadFileMap.clear();
    }

    /**
     * onSuccess carries a local path for downloads but a server fileId for uploads.
     */
    public interface Callback {
        void onSuccess(String filePath);

        void onFail(int statusCode, String errorMsg);

        void onProgress(int progress);
    }

    public interface CallbackList {
        void onSuccess(HashMap<String, String> filePath);

        void onFail(int statusCode, String errorMsg);
    }

    /**
     * Falls back to the id when no name is given: fileId "abc", no name, type 14 gives "abc.pdf";
     * any other type gives "abc".
     */
    private String getFileName(String fileId, String fileName, int type) {
        String name = TextUtils.isEmpty(fileName) ? fileId : fileName;
        return name + (type == 14 ? ".pdf" : "");
    }

    private String getPath(int type) {
        if (type == 14) {
            return MsFileUtils.getPdfFolder();
        } else {
            return MsFileUtils.getImDownloadFolder();
        }
    }
}
