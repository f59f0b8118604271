/*
 * Shows one shared recording prompt with an optional title, a message that may be styled text,
 * confirm and cancel text buttons and an optional close icon. It also exposes its buttons and
 * title to callers. showDialog returns early for a finishing activity, builds a new Dialog when
 * the context changes, and does nothing while one is already showing, so the first content and
 * listener stay in place. onClick closes and drops the Dialog before calling the listener. close
 * and destory release the Dialog, and destory also clears the shared instance.
 */
package com.pelnerex.ai.commonlib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.utils.MsLog;

public class RecordingDialog implements View.OnClickListener {

    private Dialog mDialog;
    private onRecordClickListener mOnRecordClickListener;
    private static volatile RecordingDialog mInstance = null;
    private Context mCurrContext;
    private TextView bt_confirm, bt_cancel, bt_reserve1,bt_reserve2;
    private String mTitle;

    /**
     * Lazy double-checked singleton, locking on the LoadingDialog class object like the other
     * dialogs.
     */
    public static RecordingDialog getInstance() {
        if (mInstance == null) {
            synchronized (LoadingDialog.class) {
                if (mInstance == null) {
                    mInstance = new RecordingDialog();
                }
            }
        }
        return mInstance;
    }

    public void showDialog(Context context, boolean cancelGone, String title, CharSequence info
            , String confirmString, String cancelString, boolean cancelable, onRecordClickListener onRecordClickListener) {
        // The short form hides the close icon by passing isShowClose as false.
        showDialog(context, cancelGone, title, info, confirmString, cancelString, cancelable, false, onRecordClickListener);

    }

    public void showDialog(Context context, boolean cancelGone, String title, CharSequence info
            , String confirmString, String cancelString, boolean cancelable, boolean isShowClose, onRecordClickListener onRecordClickListener) {

        // The context must be an Activity or the cast throws, and a finishing Activity gets no
        // dialog.
        if (context != null && ((Activity) context).isFinishing()) {
            return;
        }

        // The first Dialog uses sdk_record_dialog_style, while one rebuilt after a context change
        // uses sdk_round_dialog_style.
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.sdk_record_dialog_style);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(cancelable);
        } else if (mCurrContext != context) {
            // close dismisses the Dialog built for the old context and clears the field before the
            // new one is created.
            close();
            mDialog = new Dialog(context, R.style.sdk_round_dialog_style);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(cancelable);
        }
        mCurrContext = context;
        // A showing Dialog is left untouched, so a second call while visible changes neither the
        // text, the listener nor cancelable.
        if (mDialog.isShowing())
            return;
        mOnRecordClickListener = onRecordClickListener;
        mDialog.setCancelable(cancelable);
        View view = LayoutInflater.from(context).inflate(R.layout.sdk_view_recording, null);
        ImageView closeImg = view.findViewById(R.id.img_close);
        if (isShowClose) {
            closeImg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so the title row layout is the same either way.
            closeImg.setVisibility(View.INVISIBLE);
        }
        closeImg.setOnClickListener(this);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
        bt_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        bt_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        View view_vertical_line = view.findViewById(R.id.view_vertical_line);
        // The divider between the two buttons is hidden together with the cancel button.
        if (cancelGone) {
            view_vertical_line.setVisibility(View.GONE);
            bt_cancel.setVisibility(View.GONE);
        }

        if (confirmString != null)
            bt_confirm.setText(confirmString);
        if (cancelString != null)
            bt_cancel.setText(cancelString);

        mTitle = title;
        // The title is hidden when null or empty, and mTitle keeps the raw value for getTitle.
        tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        if (title != null)
            tv_title.setText(title);
        if (info != null)
            tv_info.setText(info);

        bt_confirm.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        mDialog.setContentView(view);
        // The two reserve views get no text or listener here; callers reach them through the
        // getters after showDialog.
        bt_reserve1 = view.findViewById(R.id.tc_reserve1);
        bt_reserve2 = view.findViewById(R.id.tc_reserve2);
        mDialog.show();

    }

    public void close() {
        // If dismiss throws, the exception is only logged and the field still holds the old
        // Dialog.
        try {
            if (mDialog != null) {
                if (mDialog.isShowing())
                    mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
            MsLog.d("RecordingDialog", "close : " + e.getMessage());
        }
    }

    public void destory() {
        close();
        if (mInstance != null) {
            mInstance = null;
        }
    }

    /**
     * Returns false when no Dialog exists, as after close or onClick.
     */
    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        // dismiss is called even after cancel, and clearing the field makes the next showDialog
        // build a new Dialog.
        if (mDialog != null) {
            if (mDialog.isShowing())
                mDialog.cancel();
            mDialog.dismiss();
            mDialog = null;
        }

        // the close button only dismisses the dialog
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            // The listener is called after the Dialog is gone and is not null-checked.
            mOnRecordClickListener.OnConfirmListener();
        } else if (id == R.id.tv_cancel) {
            mOnRecordClickListener.OnCancelListener();
        }
    }

    public interface onRecordClickListener {
        void OnConfirmListener();

        void OnCancelListener();
    }

    /**
     * These getters return views from the most recent content built by showDialog; they are null
     * before the first show and still point to the old views after the Dialog closes.
     */
    public TextView getBt_confirm() {
        return bt_confirm;
    }

    public TextView getBt_cancel() {
        return bt_cancel;
    }

    public String getTitle() {
        return mTitle;
    }

    public TextView getBt_reserve1() {
        return this.bt_reserve1;
    }
    public TextView getBt_reserve2() {
        return this.bt_reserve2;
    }
}
