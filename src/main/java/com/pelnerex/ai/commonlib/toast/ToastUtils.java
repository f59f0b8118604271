/*
 * Shows short toasts from any thread by posting to a main-looper Handler with the Application
 * context. init must run first; until then, and for empty text, show does nothing.
 */
package com.pelnerex.ai.commonlib.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 全局Toast，在主线程显示
 */
public class ToastUtils {

    private static Application sApplication;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void init(Application application) {
        sApplication = application;
    }

    public static boolean isInit() {
        return sApplication != null;
    }

    public static void show(final CharSequence text) {
        if (sApplication == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Posting moves the Toast onto the main thread, so show may be called from background
        // threads.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the application context, so the toast is not tied to any Activity.
                Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
