/*
 * Wraps a native HTTP context handle that the constructor creates and `close` releases. Each
 * request method follows the same sequence: it pushes an `InfosecHttpParam` into the context with
 * `setConfigNative`, calls `initConnectNative`, then runs one perform call. Text results are
 * decoded with the platform default charset, and a null or zero-length reply becomes null. Form
 * parts build up in `formHandle`, and only `postForm` sends them. `progressCallback` forwards
 * progress to whatever listener is registered.
 */
package cn.com.brivotia.mobile.android.net;

public class InfosecHttpRequest {
    /**
     * Native context handle from `createContextNative`; `close` resets it to 0, which is how a
     * repeated `close` knows there is nothing left to release.
     */
    private long context;
    private byte[] header;
    private String contentType;
    /**
     * Chained form handle, starting at 0. Each `formAdd*` call passes in the current handle and
     * stores the one returned, so successive fields end up in one form.
     */
    private long formHandle = 0;
    private String errMsg;
    private int errNo;
    /**
     * Starts at -1; `InfosecHttpsURLConnection` reads it directly after a request.
     */
    protected int responseCode = -1;
    private String debugLog;
    private ProgressCallback progressCallback;

    public InfosecHttpRequest() {
        context = createContextNative();
    }

    /**
     * The form is freed before the connection is closed and the context deleted. Zeroing both
     * handles makes a second `close` do nothing.
     */
    public void close() {
        if (0 != formHandle) {
            formFreeNative(formHandle);
            formHandle = 0;
        }
        if (0 != context) {
            closeConnectNative(context);
            deleteContextNative(context, this);
            context = 0;
        }
    }

    /**
     * Success is reported only when the native download returns exactly 0; any other code gives
     * false.
     */
    public boolean downloadFile(InfosecHttpParam param) {
        setConfigNative(context, param);
        initConnectNative(context);
        int ret = performDownloadNative(context, null);

        return ret == 0;
    }

    public void formAddBuffer(String fieldName, byte[] buffer, String fileName, String contentType) {
        formHandle = formAddBufferNative(formHandle, fieldName, buffer, fileName, contentType);
    }

    public void formAddFile(String fieldName, String path, String contentType) {
        formHandle = formAddFileNative(formHandle, fieldName, path, contentType);
    }

    /**
     * Frees only the handle passed in; the stored `formHandle` field is left as it is.
     */
    public long formFree(long formHandle) {
        return formFreeNative(formHandle);
    }

    /**
     * A null reply and an empty reply both give null, so callers cannot tell them apart from the
     * return value alone.
     */
    public String get(InfosecHttpParam param) {
        setConfigNative(context, param);
        initConnectNative(context);
        byte[] response = performGetNative(context, null);
        String result = null;

        if (response != null && response.length > 0) {
            result = new String(response);
        }

        return result;
    }

    public String getClientIP() {
        return getGMSSLClientIPNative(context);
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getErrNo() {
        return errNo;
    }

    public String getHeader() {
        if (header == null) {
            return null;
        }

        return new String(header);
    }

    public String post(InfosecHttpParam param) {
        setConfigNative(context, param);
        initConnectNative(context);
        // Form handle 0 means no form parts are attached; `postForm` passes the stored handle
        // instead.
        byte[] response = performPostNative(context, 0, null);
        String result = null;

        if (response != null && response.length > 0) {
            result = new String(response);
        }

        return result;
    }

    public String postForm(InfosecHttpParam param) {
        setConfigNative(context, param);
        initConnectNative(context);
        byte[] response = performPostNative(context, formHandle, null);
        String result = null;

        if (response != null && response.length > 0) {
            result = new String(response);
        }

        return result;
    }

    /**
     * Does nothing when no listener is registered.
     */
    public void progressCallback(long all, long current, float progress) {
        if (progressCallback != null) {
            progressCallback.onProgress(all, current, progress);
        }
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    private native long createContextNative();

    private native int setConfigNative(long context, InfosecHttpParam param);

    private native int initConnectNative(long context);

    // 下载文件
    private native int performDownloadNative(long context, InfosecHttpInfo info);

    private static native int closeConnectNative(long context);

    private static native void deleteContextNative(long context, InfosecHttpRequest self);

    // POST 表单
    private static native long formAddBufferNative(long formHandle, String fieldName,
            byte[] buffer, String fileName, String contentType);

    private static native long formAddFileNative(long formHandle, String fieldName, String path,
            String contentType);

    private static native long formFreeNative(long formHandle);

    private static native String getGMSSLClientIPNative(long context);

    // HTTP GET
    private native byte[] performGetNative(long context, InfosecHttpInfo info);

    // HTTP POST
    private native byte[] performPostNative(long context, long formHandle, InfosecHttpInfo info);

    /**
     * 进度回调。
     */
    public interface ProgressCallback {
        /**
         * 进度发生变化。
         */
        void onProgress(long all, long current, float progress);
    }
}
