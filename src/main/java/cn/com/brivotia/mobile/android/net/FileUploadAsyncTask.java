/*
 * Uploads one file as a multipart form on an AsyncTask, reporting start, progress and outcome to a
 * NetworkUploadCallback. execute takes three strings: the URL, the form field name for the file
 * and the CA file path. The background step returns an error String if the file is missing.
 * Otherwise it returns a map whose isSucceed entry is "true" or "false" and whose data entry holds
 * the server reply or errNo:errMsg. onPostExecute turns either shape into onSucceed or onFailed.
 */
package cn.com.brivotia.mobile.android.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FileUploadAsyncTask extends AsyncTask<String, Integer, Object> {

    private Map<String, String> params;
    private File file;
    private NetworkInterface.NetworkUploadCallback uploadCallback;

    public FileUploadAsyncTask(File srcFile, Map<String, String> params, NetworkInterface.NetworkUploadCallback uploadCallback) {
        this.params = params;
        this.file = srcFile;
        this.uploadCallback = uploadCallback;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (result instanceof String) {
            this.uploadCallback.onFailed((String) result);
            return;
        }
        Map<String, String> resultMap = (Map<String, String>)result;
        String isSucceed = resultMap.get("isSucceed");
        String resultString = resultMap.get("data");
        if (TextUtils.equals("true", isSucceed)) {
            this.uploadCallback.onSucceed(resultString);
        } else {
            this.uploadCallback.onFailed(resultString);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.uploadCallback.onStart();
    }

    @Override
    protected Object doInBackground(String... strings) {
        String serverURL = strings[0];
        String fieldName = strings[1];
        String caFile = strings[2];

        InfosecHttpParam httpParam = new InfosecHttpParam();
        httpParam.setServerURL(serverURL);
        httpParam.setCaFile(caFile);
        if (!this.file.exists()) {
            return "文件不存在，上传失败";
        }

        InfosecHttpRequest request = new InfosecHttpRequest();
        request.setProgressCallback(new InfosecHttpRequest.ProgressCallback() {
            @Override
            public void onProgress(long now, long total, float percent) {
                publishProgress((int)now, (int)total);
            }
        });

        Set<Map.Entry<String, String>> entries = this.params.entrySet();
        // Every params entry becomes a form buffer before the file part is added. params must be
        // non-null, and values are converted to bytes with the platform default charset.
        for (Map.Entry entry:entries) {
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            request.formAddBuffer(key, value.getBytes(), null, null);
        }
        request.formAddFile(fieldName, this.file.getPath(), null);
        String resultStr = request.postForm(httpParam);

        Map<String, String> resultMap = new HashMap<String, String>();
        // An empty or null reply from postForm counts as failure, so a server answering with an
        // empty body is reported as an upload error.
        if (TextUtils.isEmpty(resultStr)) {
            // 上传失败
            resultMap.put("isSucceed", "false");
            resultMap.put("data", String.valueOf(request.getErrNo()).concat(":").concat(request.getErrMsg()));
        } else {
            // 上传成功
            resultMap.put("isSucceed", "true");
            resultMap.put("data", resultStr);
        }
        return resultMap;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        this.uploadCallback.onProgress(values[0], values[1]);
    }
}
