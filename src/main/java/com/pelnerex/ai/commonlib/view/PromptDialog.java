/*
 * Shows one shared modal prompt with a success or failure icon, title, message, confirm and cancel
 * buttons and an optional close icon, then reports which button was pressed. getInstance lazily
 * builds the single object. showDialog inflates fresh content on every call and makes this object
 * the click handler. onClick closes the Dialog and drops it before calling the listener, and
 * destory dismisses it and clears the shared instance. The Dialog and listener are fields, so each
 * showDialog call replaces the listener of the previous one.
 */
package com.pelnerex.ai.commonlib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnerex.ai.commonlib.R;

public class PromptDialog implements View.OnClickListener {

    private Dialog mDialog;
    private PromptListener mPromptListener;
    private static volatile PromptDialog mInstance = null;

    /**
     * Double-checked lazy creation: the volatile field lets the unlocked first check see only a
     * fully built object, and the lock is the LoadingDialog class object, which PromptLoadDialog
     * and RecordingDialog also lock on.
     */
    public static PromptDialog getInstance() {
        if (mInstance == null) {
            synchronized (LoadingDialog.class) {
                if (mInstance == null) {
                    mInstance = new PromptDialog();
                }
            }
        }
        return mInstance;
    }

    public void showDialog(Context context, boolean cancelGone, boolean isSuccess, String title, String info,
                           String confirmString, String cancelString, boolean cancelable, PromptListener promptListener) {
        // The short form always hides the close icon by passing isShowClose as false.
        showDialog(context, cancelGone, false, isSuccess, title, info, confirmString, cancelString, cancelable, promptListener);
    }

    public void showDialog(Context context, boolean cancelGone, boolean isShowClose, boolean isSuccess, String title, String info
            , String confirmString, String cancelString, boolean cancelable, PromptListener promptListener) {
        // Cancelable and touch-outside are set only when the Dialog is created. Later calls reuse
        // it with the first cancelable value while it is still showing.
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new Dialog(context, R.style.sdk_prompt_dialog_style);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(cancelable);
        }
        // This is true only for a Dialog that was reused because it was still showing; it is
        // closed and then shown again below with the new content.
        if (mDialog.isShowing())
            mDialog.cancel();

        mPromptListener = promptListener;
        // A new view is inflated on every call, so texts and visibility set by an earlier prompt
        // do not carry over; any null argument leaves that view as the layout defines it.
        View view = LayoutInflater.from(context).inflate(R.layout.sdk_view_prompt, null);
        ImageView img_title = (ImageView) view.findViewById(R.id.img_title);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button bt_confirm = (Button) view.findViewById(R.id.bt_confirm);

        // The cancel button is only ever hidden here, so without cancelGone it keeps whatever
        // visibility the layout gives it.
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

        // All three views share this object's onClick, which tells them apart by view id.
        bt_cancel.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        mDialog.setContentView(view);


        mDialog.show();
    }

    /**
     * Uses dismiss rather than cancel, and clearing mInstance makes the next getInstance build a
     * new object.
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

        // Setting mDialog to null makes the next showDialog create a new Dialog with that call's
        // cancelable value.
        if (mDialog != null) {
            if (mDialog.isShowing())
                mDialog.cancel();
            mDialog = null;
        }

        // The listener is called after the dialog is closed and is not null-checked, so a
        // listener must have been passed to showDialog.
        int id = v.getId();
        // Confirm calls OnConfirmListener, the cancel button and the close icon both call
        // OnCancelListener, and any other id calls nothing.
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
