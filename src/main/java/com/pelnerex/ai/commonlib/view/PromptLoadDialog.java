/*
 * Works like the plain prompt dialog but inflates sdk_view_prompt_load and keeps its Dialog bound
 * to the context it was built for. Each showDialog replaces a Dialog from another context, reuses
 * one from the same context, applies cancelable, closes the Dialog if it is showing, and shows it
 * again with new content. onClick closes the Dialog and clears it before calling the shared
 * listener, and destory clears both the Dialog and the shared instance.
 */
package com.pelnerex.ai.commonlib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnerex.ai.commonlib.R;

public class PromptLoadDialog implements View.OnClickListener {

    private Dialog mDialog;
    private PromptListener mPromptListener;
    private static volatile PromptLoadDialog mInstance = null;

    /**
     * Lazy double-checked singleton that locks on the LoadingDialog class object, like the other
     * dialogs here.
     */
    public static PromptLoadDialog getInstance() {
        if (mInstance == null) {
            synchronized (LoadingDialog.class) {
                if (mInstance == null) {
                    mInstance = new PromptLoadDialog();
                }
            }
        }
        return mInstance;
    }

    public void showDialog(Context context, boolean cancelGone, boolean isSuccess, String title, String info,
                           String confirmString, String cancelString, boolean cancelable, PromptListener promptListener) {
        // The short form always passes isShowClose as false.
        showDialog(context, cancelGone, false, isSuccess, title, info, confirmString, cancelString, cancelable, promptListener);
    }

    public void showDialog(Context context, boolean cancelGone, boolean isShowClose, boolean isSuccess, String title, String info
            , String confirmString, String cancelString, boolean cancelable, PromptListener promptListener) {
        // Cancelable is applied on every call, also to a reused Dialog. A Dialog built for another
        // context is replaced.
        if (mDialog != null && ((ContextThemeWrapper) mDialog.getContext()).getBaseContext() != context) {
            // The old Dialog is closed before it is dropped, so its window does not stay on the
            // previous screen.
            if (mDialog.isShowing())
                mDialog.cancel();
            mDialog = null;
        }
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.sdk_prompt_dialog_style);
            mDialog.setCanceledOnTouchOutside(false);
        }
        mDialog.setCancelable(cancelable);
        // This applies to a same-context Dialog that is still showing: it is cancelled here and
        // shown again with the new view.
        if (mDialog.isShowing())
            mDialog.cancel();

        mPromptListener = promptListener;
        // The views are looked up by the same ids as in the plain prompt, so this layout must
        // define all six of them.
        View view = LayoutInflater.from(context).inflate(R.layout.sdk_view_prompt_load, null);
        ImageView img_title = (ImageView) view.findViewById(R.id.img_title);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button bt_confirm = (Button) view.findViewById(R.id.bt_confirm);

        if (cancelGone) {
            bt_cancel.setVisibility(View.GONE);
        }

        if (isShowClose) {
            iv_close.setVisibility(View.VISIBLE);
        } else {
            iv_close.setVisibility(View.GONE);
        }

        if (confirmString != null)
            bt_confirm.setText(confirmString);
        if (cancelString != null)
            bt_cancel.setText(cancelString);

        if (isSuccess) {
            img_title.setImageResource(R.drawable.icon_prompt_success);
        } else {
            img_title.setImageResource(R.drawable.icon_prompt_fail);
        }

        if (title != null)
            tv_title.setText(title);
        if (info != null)
            tv_info.setText(info);

        // Both buttons and the close icon route to onClick, which tells them apart by id.
        bt_cancel.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        mDialog.setContentView(view);


        mDialog.show();
    }

    /**
     * dismiss closes the Dialog without the cancel path, and clearing mInstance makes the next
     * getInstance create a new object.
     */
    public void destory() {
        if (mDialog != null) {
            if (mDialog.isShowing())
                mDialog.dismiss();
            mDialog = null;
        }
        if (mInstance != null) {
            mInstance = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                // Both cancel and dismiss are called, then the field is cleared so the next
                // showDialog builds a new Dialog.
                mDialog.cancel();
                mDialog.dismiss();
            }
            mDialog = null;
        }

        int id = v.getId();
        // The listener is called after the Dialog is gone and is not null-checked; the cancel
        // button and the close icon both map to OnCancelListener.
        if (id == R.id.bt_confirm) {
            mPromptListener.OnConfirmListener();
        } else if (id == R.id.bt_cancel || id == R.id.iv_close) {
            mPromptListener.OnCancelListener();
        }
    }

    public interface PromptListener {
        void OnConfirmListener();

        void OnCancelListener();
    }
}
