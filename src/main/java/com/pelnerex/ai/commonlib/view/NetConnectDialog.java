/*
 * Shows a network-instability dialog with a cancel button and a close button. Their texts start in
 * a two-button form that setSingle can switch. Clicks on close go to an optional callback, while
 * clicks on cancel dismiss the dialog.
 */
package com.pelnerex.ai.commonlib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelnerex.ai.commonlib.R;

public class NetConnectDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView tvTitle, tvContent, tvCancel, tvClose;

    private OnClickCallback clickCallback;


    public NetConnectDialog(Context context) {
        super(context, R.style.sdk_record_dialog_style);
        this.mContext = context;
        setContentView(R.layout.sdk_dialog_connect_layout);
        init();
    }

    private void init() {
        tvTitle = (TextView) findViewById(R.id.sdk_tv_title);
        tvContent = (TextView) findViewById(R.id.sdk_tv_content);
        tvCancel = (TextView) findViewById(R.id.sdk_tv_cancel);
        tvClose = (TextView) findViewById(R.id.sdk_tv_close);

        tvTitle.setText("网络不稳定");
        tvContent.setText("当前网络不稳定，建议您关闭录屏功能，保障双录的正常进行。");
        tvCancel.setText("取消");
        tvClose.setText("关闭录屏");

        tvCancel.setOnClickListener(this);
        tvClose.setOnClickListener(this);
    }

    /**
     * True hides cancel and switches to the one-button texts. False restores exactly the texts
     * init sets, so the dialog can be toggled either way.
     */
    public void setSingle(boolean isSingle) {
        if (isSingle) {
            tvCancel.setVisibility(View.GONE);
            tvContent.setText("网络不稳定，请切换到稳定的网络环境");
            tvCancel.setText("取消");
            tvClose.setText("知道了");
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            tvContent.setText("当前网络不稳定，建议您关闭录屏功能，保障双录的正常进行。");
            tvCancel.setText("取消");
            tvClose.setText("关闭录屏");
        }
    }


    @Override
    public void onClick(View v) {
        // Close does not dismiss the dialog itself, and with no callback set it does nothing.
        // Cancel is the only other view using this listener, so the else branch handles cancel.
        int i = v.getId();
        if (i == R.id.sdk_tv_close) {
            if (clickCallback != null) {
                clickCallback.onClose();
            }
        } else {
            dismiss();
        }
    }

    public void setClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface OnClickCallback {
        void onClose();
    }
}
