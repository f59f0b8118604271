/*
 * Process-wide loading dialog with an optional tip text, reached through a lazily created
 * singleton. showDialog builds the Dialog on first use and rebuilds its content on every call.
 * destory dismisses the dialog and drops both it and the singleton, so the next getInstance starts
 * fresh.
 */
package com.chat.selfmsxflib.customView;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chat.selfmsxflib.R;

public class LoadingDialog {
    private Dialog mDialog;

    private static volatile LoadingDialog mInstance;

    public static LoadingDialog getInstance() {
        // Double-checked locking: the volatile field makes the published instance fully visible to
        // other threads.
        if (mInstance == null) {
            synchronized (LoadingDialog.class) {
                if (mInstance == null) {
                    mInstance = new LoadingDialog();
                }
            }
        }
        return mInstance;
    }

    public void showDialog(Context context, String tip) {
        showDialog(context, tip, false);
    }

    public void showDialog(Context context, String tip, boolean cancelAble) {
        // The Dialog, its context and its cancelable flag are fixed by the first call after
        // creation or destory; later calls with another context or cancelAble value reuse them
        // unchanged.
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.sel_rec_round_dialog_style);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(cancelAble);
        }
        if (mDialog.isShowing()) {
            mDialog.cancel();
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.sel_rec_custom_round_dialog, null);
        TextView tipView = inflate.findViewById(R.id.sdk_tip_view);
        if (!TextUtils.isEmpty(tip)) {
            tipView.setText(tip);
        } else {
            tipView.setVisibility(View.GONE);
        }
        mDialog.setContentView(inflate);
        mDialog.show();
    }

    public void destory() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
        if (mInstance != null) {
            mInstance = null;
        }
    }

}
