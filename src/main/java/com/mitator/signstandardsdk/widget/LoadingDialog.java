/*
 * Touches outside the dialog do not dismiss it, but the back key can still cancel it because
 * setCancelable keeps its default. setText can change the message while the dialog is shown.
 */
package com.mitator.signstandardsdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.mitator.signstandardsdk.R;

/**
 * 加载框：转圈与提示文字
 */
public class LoadingDialog extends Dialog {

    private TextView mTvText;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.ttd_dialog_loading);
        mTvText = findViewById(R.id.tvLoadingText);
        setCanceledOnTouchOutside(false);
    }

    public void setText(String text) {
        mTvText.setText(text);
    }
}
