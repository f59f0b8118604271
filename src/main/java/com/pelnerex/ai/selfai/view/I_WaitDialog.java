/*
 * Shows one blocking wait dialog through a single lazily created shared instance. showDialog
 * builds or reuses the Dialog and swaps in a freshly inflated layout each time. destory dismisses
 * it and drops the shared instance, so the next getInstance starts over.
 */
package com.pelnerex.ai.selfai.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class I_WaitDialog {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile I_WaitDialog mInstance;
    private Dialog mDialog;
    /**
     * Records which context mDialog was built with, so a call with a different context forces a
     * new Dialog.
     */
    private Context mDialogContext;

    public static I_WaitDialog getInstance() {
        if (mInstance == null) {
            synchronized (I_WaitDialog.class) {
                if (mInstance == null) {
                    mInstance = new I_WaitDialog();
                }
            }
        }
        return mInstance;
    }

    public void showDialog(Context context, String text, int resId, int styleResId, boolean isCanBack) {

        // The dialog is built once per context, so styleResId and isCanBack from later calls with
        // the same context are ignored until destory() clears it.
        if (mDialog == null || mDialogContext != context) {
            mDialog = new Dialog(context, styleResId);
            mDialogContext = context;
            // 设置点击屏幕Dialog不消失
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(isCanBack);
        }
        // A dialog still showing from an earlier call is cancelled before its content is replaced
        // and shown again.
        if (mDialog.isShowing()) {
            mDialog.cancel();
        }
        View waitView = LayoutInflater.from(context).inflate(resId, null);

        mDialog.setContentView(waitView);
        mDialog.show();
    }

    public void destory() {
        if (mDialog != null) {
            if (mDialog.isShowing()){
                mDialog.dismiss();
            }
            mDialog = null;
        }
        // Clearing the shared instance means callers holding the old reference keep an object
        // whose dialog is gone.
        if (mInstance != null) {
            mInstance = null;
        }
    }
}
