/*
 * Shows short toasts from text or string resources, with default, centered or top placement. The
 * display work is routed through ThreadPool.runOnMain, so callers on any thread can use these
 * methods.
 */
package com.pelnerex.ai.sdk.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    public static final String TAG = "ToastUtils";

    /**
     * Resource overloads show nothing when the lookup failed or gave empty text.
     */
    public static void showToast(Context context, int resid) {
        CharSequence res = getResStr(context, resid);
        if (!TextUtils.isEmpty(res)) {
            showToast(context, res, GRAVITY_NORMAL);
        }
    }

    public static void showToastCentent(Context context, int resid) {
        CharSequence res = getResStr(context, resid);
        if (!TextUtils.isEmpty(res)) {
            showToast(context, res, Gravity.CENTER);
        }
    }

    public static void showToastTop(Context context, int resid) {
        CharSequence res = getResStr(context, resid);
        if (!TextUtils.isEmpty(res)) {
            showToast(context, res, Gravity.TOP);
        }
    }

    /**
     * Returns null when the lookup throws, for example for an unknown resource id.
     */
    public static CharSequence getResStr(Context context, int resid) {
        CharSequence res = null;
        try {
            res = context.getResources().getText(resid);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getResStr error :" + e.toString());
            return null;
        }
        return res;
    }

    /**
     * Sentinel meaning "keep the toast's own gravity". Any other value is passed to setGravity.
     */
    public static final int GRAVITY_NORMAL = -1024;

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, GRAVITY_NORMAL);
    }

    public static void showToast(Context context, CharSequence text, int gravity) {
        ThreadPool.runOnMain(() -> {
            Toast toast;
            try {
                // Creates the toast with null text and sets the text afterwards.
                toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
                if (gravity != GRAVITY_NORMAL) {
                    // Both offsets are 0, so only the gravity changes placement.
                    toast.setGravity(gravity, 0, 0);
                }
                toast.setText(text);
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "showToast error :" + e.toString());
            }
        });
    }

    public static void showToastCentent(Context context, CharSequence text) {
        showToast(context, text, Gravity.CENTER);
    }

    public static void showToastTop(Context context, CharSequence text) {
        showToast(context, text, Gravity.TOP);
    }
}
