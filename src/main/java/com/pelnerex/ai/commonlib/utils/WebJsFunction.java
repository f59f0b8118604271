/*
 * Bridges a WebView's JavaScript to native code: the page calls callAndroid with a string, which
 * is logged and then passed to the CallbackJsFun on the activity's UI thread.
 */
package com.pelnerex.ai.commonlib.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class WebJsFunction {

    private CallbackJsFun callbackJsFun;
    private Activity context;

    public WebJsFunction(Activity _context, CallbackJsFun _callbackJsFun) {
        this.callbackJsFun = _callbackJsFun;
        this.context = _context;
    }

    /**
     * JavascriptInterface methods run off the UI thread, so the callback is posted to it; if the
     * callback is null, the message is dropped.
     */
    @JavascriptInterface
    public void callAndroid(final String msg) {// 定义JS需要调用的方法
        MsLog.d("bep--->webCallApp", "msg=" + msg);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(callbackJsFun != null) callbackJsFun.callAndroid(msg);
            }
        });

    }

    public interface CallbackJsFun {
        public void callAndroid(String code);
    }
}
