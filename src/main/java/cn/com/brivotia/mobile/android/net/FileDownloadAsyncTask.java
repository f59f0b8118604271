/*
 * Downloads a file through an InfosecHttpRequest on an AsyncTask, saves it under a given directory
 * and reports start, progress and outcome to a NetworkDownloadCallback. execute takes three
 * strings: the URL, the file name and the CA file path. The background step returns either the
 * saved File or an error String. onPostExecute routes a File to onSucceed and anything else to
 * onFailed.
 */
package cn.com.brivotia.mobile.android.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class FileDownloadAsyncTask extends AsyncTask<String, Integer, Object> {
    private File destDirectory;
    private NetworkInterface.NetworkDownloadCallback downloadCallback;

    public FileDownloadAsyncTask(File destDirectory, NetworkInterface.NetworkDownloadCallback downloadCallback) {
        this.destDirectory = destDirectory;
        this.downloadCallback = downloadCallback;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (result instanceof File) {
            this.downloadCallback.onSucceed((File) result);
        } else if (result instanceof String) {
            this.downloadCallback.onFailed((String) result);
        } else if (result instanceof Exception) {
            Exception e = (Exception) result;
            this.downloadCallback.onFailed(e.getMessage());
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.downloadCallback.onStart();
    }

    @Override
    protected Object doInBackground(String... args) {
        String serverURL = args[0];
        try {
            URL url = new URL(serverURL);
            String query = url.getQuery();
            // Each query value is URL-encoded in place. For ?name=a b&id=7 the pair name=a b
            // becomes name=a+b, while id=7 stays as it is. A pair with no '=' gives indexOf -1, so
            // the whole pair is treated as its value.
            if (!TextUtils.isEmpty(query)) {
                // 对查询参数的值进行URL编码
                String[] pairs = query.split("&");
                if (pairs != null && pairs.length > 0) {
                    for (String pair:pairs) {
                        String value = pair.substring(pair.indexOf('=') + 1, pair.length());
                        serverURL = serverURL.replace(pair, pair.replace(value, URLEncoder.encode(value)));
                    }
                }
            }
        } catch (MalformedURLException e) {
            // A malformed URL is only printed, and the unencoded string is still handed to the
            // request.
            e.printStackTrace();
        }

        String fileName = args[1];
        String caFile = args[2];

        InfosecHttpParam params = new InfosecHttpParam();
        params.setServerURL(serverURL);
        params.setCaFile(caFile);
        if (!this.destDirectory.exists()) {
            this.destDirectory.mkdirs();
        }
        File destFile = new File(this.destDirectory, fileName);
        String filePath = destFile.getPath();
        params.setFilePath(filePath);

        InfosecHttpRequest request = new InfosecHttpRequest();
        request.setProgressCallback(new InfosecHttpRequest.ProgressCallback() {
            @Override
            public void onProgress(long now, long total, float percent) {
                // Byte counts are narrowed to int to fit the Integer progress type, so they are
                // exact only up to Integer.MAX_VALUE bytes.
                publishProgress((int)now, (int)total);
            }
        });
        if (!request.downloadFile(params)) {
            return String.valueOf(request.getErrNo()).concat(":").concat(request.getErrMsg());
        }
        // A reported success is double-checked on disk: a missing or zero-length file is still
        // returned as a failure message.
        if (!destFile.exists()) {
            return "文件不存在，下载失败";
        }
        if (destFile.length() <= 0) {
            return "文件大小错误，下载失败";
        }
        return destFile;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        this.downloadCallback.onProgress(values[0], values[1]);
    }
}
