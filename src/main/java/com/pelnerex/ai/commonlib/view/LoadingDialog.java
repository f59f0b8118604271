/*
 * Keeps one process-wide loading dialog with an optional message. getInstance lazily creates the
 * holder, and showDialog reuses the dialog while the context stays the same but rebuilds it when
 * the context changes. A single inflated content view is moved into whichever dialog is current.
 * close dismisses and drops the dialog, and destory also drops the context and the instance, so
 * the next getInstance builds a new one.
 */
package com.pelnerex.ai.commonlib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.StringUtil;

public class LoadingDialog {
    private Context mCurrContext;
    private Dialog mDialog;
    private View mView;

    /**
     * volatile so the double-checked creation publishes a fully built instance.
     */
    private static volatile LoadingDialog mInstance;

    public static synchronized LoadingDialog getInstance() {
        if (mInstance == null) {
            synchronized (LoadingDialog.class) {
                if (mInstance == null) {
                    mInstance = new LoadingDialog();
                }
            }
        }
        return mInstance;
    }

    public synchronized void showDialog(Context context, String msg) {
        // The short form makes the dialog not cancelable.
        showDialog(context, msg, false);
    }

    public synchronized boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public synchronized void showDialog(Context context, String msg, boolean isCanCancel) {
        if (context != null) {
            // The context is cast to Activity, and a finishing Activity shows nothing.
            if (((Activity) context).isFinishing())
                return;
        }
        try {
            if (mDialog == null) {
                mDialog = new Dialog(context, R.style.sdk_round_dialog_style);
                mDialog.setCanceledOnTouchOutside(false);
                // The cancel setting is applied only when a dialog is created, so a reused dialog
                // keeps its earlier setting.
                mDialog.setCancelable(isCanCancel);
            } else if (mCurrContext != context) {
                close();
                mDialog = new Dialog(context, R.style.sdk_round_dialog_style);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setCancelable(isCanCancel);
            }

            mCurrContext = context;
            // A dialog already showing is left as is, so its message is not updated.
            if (mDialog.isShowing()) {
                return;
            }

            // The content view is inflated once, with the first context, and reused for later
            // dialogs.
            if (mView == null) {
                mView = LayoutInflater.from(context).inflate(R.layout.sdk_view_round_dialog, null);
            }
            TextView tipView = (TextView) mView.findViewById(R.id.sdk_tip_view);
            if (!StringUtil.isNullOrEmpty(msg)) {
                tipView.setText(msg);
            } else {
                tipView.setVisibility(View.GONE);
            }

            // The view may still belong to an earlier dialog's content, and a view that has a
            // parent cannot be added again.
            ViewGroup tmpViewGroup = (ViewGroup) mView.getParent();
            if (tmpViewGroup != null) {
                tmpViewGroup.removeView(mView);
            }
            mDialog.setContentView(mView);
            mDialog.show();
        } catch (Exception e) {
            // Failures are only logged, so the caller gets no sign that nothing was shown.
            MsLog.d("LoadingDialog", "showDialog error : " + e.getMessage());
        }
    }

    public void close() {
        try {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // Clearing the reference makes the next showDialog build a new dialog.
                mDialog = null;
            }
        } catch (Exception e) {
            MsLog.e("LoadingDialog", "close:" + e.getMessage());
        }
    }

    public synchronized void destory() {
        close();
        mCurrContext = null;
        if (mInstance != null) {
            mInstance = null;
        }
    }

}
