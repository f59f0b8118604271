/*
 * Shows one reusable confirm dialog at a time through a lazily created process-wide instance.
 * Every public show method passes its arguments to the full showDialog, which replaces any open
 * dialog, inflates the shared layout, switches between the two-button and single-button areas by
 * type, and fills in texts and colors. A click on the close image or on the ok, cancel or
 * single-confirm view dismisses the dialog in onClick; ok and single-confirm are then forwarded to
 * OnConfirmListener and cancel to OnCancelListener. destory drops both the dialog and the
 * singleton, so the next getInstance call builds a new one.
 */
package com.pelnerex.ai.commonlib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnerex.ai.commonlib.R;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.commonlib.utils.StringUtil;

public class CommonDialog implements View.OnClickListener {


    /**
     * Style 2 hides the level view and shows the bottom view; style 1 keeps the layout's defaults.
     */
    public static final int DIALOG_STYLE_DEFAULT = 1, DIALOG_STYLE_SINGLE = 2;
    private ConfirmListener mConfirmListener;
    private Dialog mDialog;
    /**
     * Kept as a field so that getBt_cancel can return the cancel view of the latest dialog.
     */
    TextView cancelView;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile CommonDialog mInstance = null;

    public static CommonDialog getInstance() {

        if (mInstance == null) {
            synchronized (CommonDialog.class) {
                if (mInstance == null) {
                    mInstance = new CommonDialog();
                }
            }
        }
        return mInstance;
    }

    /**
     * The title argument becomes sub_title, so a null title suppresses the dialog; empty button
     * texts keep the layout's labels, and -1 keeps the layout's colors.
     */
    public void showDialog(Context context, String msg, String title, final ConfirmListener listener) {
        showDialog(context, DIALOG_STYLE_DEFAULT, msg, title,
                "", "", "", -1, -1, false, listener);
    }

    public void showDialog(Context context, String msg,String title, String leftConent, String rightContent, int btnleftColor, int btnRightColor, final ConfirmListener listener) {
        showDialog(context, DIALOG_STYLE_DEFAULT, msg, title,
                leftConent, rightContent, "", btnleftColor, btnRightColor, false, listener);
    }

    /**
     * Passes an empty sub_title, so the dialog still shows but its content view is hidden.
     */
    public void showSingleDialog(Context context, String msg, String content,final ConfirmListener listener) {
        showDialog(context, DIALOG_STYLE_SINGLE, msg, "",
                "", "", content, -1, -1, false, listener);
    }

    public void showSingleDialog(Context context, String msg, String sub_msg, String content,final ConfirmListener listener) {
        showDialog(context, DIALOG_STYLE_SINGLE, msg, sub_msg,
                "", "", content, -1, -1, false, listener);
    }

    /**
     * 带关闭按钮的对话框
     * */
    public void showDialogClose(Context context, String msg,String title, String leftConent, String rightContent, int btnleftColor, int btnRightColor,boolean isShowClose, final ConfirmListener listener) {
        showDialog(context, DIALOG_STYLE_DEFAULT, msg, title,
                leftConent, rightContent, "", btnleftColor, btnRightColor, isShowClose, listener);
    }
    /**
     *
     * @param context
     * @param type 1:default dialog 、2:single dialog
     */
    @SuppressWarnings("deprecation")
    public void showDialog(Context context, int type, String msg, String sub_title,
                           String okContent, String cancelContent, String singleContent, int btnColor, int btnCancelColor, boolean isShowClose, final ConfirmListener listener) {
        // Returns without showing when sub_title is null or the context is a finishing activity;
        // context is cast to Activity, and any exception, including a failed cast, is logged and
        // swallowed.
        try {
            if (sub_title == null || (context != null && ((Activity) context).isFinishing())) {
                return;
            }
            // The listener is replaced before the old dialog is cancelled, so only the newest
            // caller is notified of clicks.
            mConfirmListener = listener;
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.cancel();
                }
                mDialog = null;
            }
            mDialog = new Dialog(context, R.style.sdk_common_dialog_style);
            // Neither the back key nor a touch outside closes the dialog; only the views wired to
            // onClick do.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.sdk_view_common_dialog, null);

            ImageView img_close = (ImageView)view.findViewById(R.id.img_close);
            if (isShowClose)
                img_close.setVisibility(View.VISIBLE);
            else
                img_close.setVisibility(View.INVISIBLE);


            TextView sub_titleView = (TextView) view.findViewById(R.id.sdk_title_view);
            TextView messageView = (TextView) view.findViewById(R.id.sdk_content_tip_view);
            View levelView = view.findViewById(R.id.sdk_level_view);
            View bottomView = view.findViewById(R.id.sdk_bottom_view);

            // 单按钮dialog
            if (type == DIALOG_STYLE_SINGLE) {
                levelView.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
            }
            TextView okButton = (TextView) view.findViewById(R.id.sdk_btn_ok);
            cancelView = (TextView) view.findViewById(R.id.sdk_btn_cancel);
            TextView singleConfirmButton = (TextView) view.findViewById(R.id.sdk_btn_single_confirm);
            // Colors -1 and 0 both mean keep the layout's color.
            if(btnColor != -1 && btnColor != 0)
                okButton.setTextColor(btnColor);
            if(btnCancelColor != -1 && btnCancelColor != 0)
                cancelView.setTextColor(btnCancelColor);
            okButton.setOnClickListener(this);
            cancelView.setOnClickListener(this);
            img_close.setOnClickListener(this);

            singleConfirmButton.setOnClickListener(this);
            // msg goes to the title view and sub_title to the content view; a null or empty value
            // hides its view.
            if (StringUtil.isNullOrEmpty(msg)) {
                sub_titleView.setVisibility(View.GONE);
            } else {
                sub_titleView.setVisibility(View.VISIBLE);
                sub_titleView.setText(StringUtil.getNotNullString(msg));
            }

            if (StringUtil.isNullOrEmpty(sub_title)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(StringUtil.getNotNullString(sub_title));
            }
            // Empty button texts keep the layout's default labels.
            if (!StringUtil.isNullOrEmpty(okContent)) {
                okButton.setText(StringUtil.getNotNullString(okContent));
            }
            if (!StringUtil.isNullOrEmpty(cancelContent)) {
                cancelView.setText(StringUtil.getNotNullString(cancelContent));
            }
            if (!StringUtil.isNullOrEmpty(singleContent)) {
                singleConfirmButton.setText(singleContent);
            }

            mDialog.setContentView(view);
            mDialog.show();
        } catch (Exception e) {
            MsLog.e("commonDialog", "Dialog Exception:" + e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {

        // Dismisses the dialog and clears mDialog first, so isShowing returns false by the time a
        // listener runs.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.cancel();
            }
            mDialog.dismiss();
            mDialog = null;
        }

        int id = v.getId();
        // The close image matches neither branch, so it only dismisses; for the other three views
        // the stored listener must be non-null.
        if (id == R.id.sdk_btn_ok || id == R.id.sdk_btn_single_confirm) {
            mConfirmListener.OnConfirmListener();
        } else if (id == R.id.sdk_btn_cancel) {
            mConfirmListener.OnCancelListener();
        }
    }


    public interface ConfirmListener {
        public void OnCancelListener();

        public void OnConfirmListener();
    }
    /**
     * Dismiss errors are ignored, and the finally clears both the dialog and the singleton, so the
     * next getInstance call creates a new instance.
     */
    public void destory() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            mDialog = null;
            mInstance = null;
            if (mInstance != null) {
                mInstance = null;
            }
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Returns the cancel view from the most recent showDialog call, or null before the first.
     */
    public TextView getBt_cancel() {
        return cancelView;
    }

}
