/*
 * A non-cancelable dialog built entirely in code: a vertical layout with a title, a reason text,
 * and a cancel button and a retry button. The caller sets the texts and the two click listeners
 * through chainable methods.
 */
package com.welvarex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 活体检测失败提示：标题、原因，“取消” 与 “重试” 两个按钮
 */
public class WelvarexDetectFailDialog extends Dialog {

    private final TextView mTvTitle;
    private final TextView mTvContent;
    private final Button mBtnNegative;
    private final Button mBtnPositive;

    public WelvarexDetectFailDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp is converted to pixels with the screen density. For example, at density 3.0 the
        // padding is 48 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        mTvTitle = new TextView(context);
        mTvContent = new TextView(context);
        mBtnNegative = new Button(context);
        mBtnNegative.setText("取消");
        mBtnPositive = new Button(context);
        mBtnPositive.setText("重试");
        layout.addView(mTvTitle);
        layout.addView(mTvContent);
        layout.addView(mBtnNegative);
        layout.addView(mBtnPositive);
        setContentView(layout);
        // Back and outside touches cannot dismiss the dialog, so it closes only through whatever
        // the button listeners do.
        setCancelable(false);
    }

    /**
     * Returns the same instance, only as an entry point for chaining.
     */
    public WelvarexDetectFailDialog builder() {
        return this;
    }

    public WelvarexDetectFailDialog setNegativeButtonClickListener(View.OnClickListener listener) {
        // A listener set here replaces the button's click handling, and the dialog is not
        // dismissed unless the listener does it.
        mBtnNegative.setOnClickListener(listener);
        return this;
    }

    public WelvarexDetectFailDialog setPositiveButtonClickListener(View.OnClickListener listener) {
        mBtnPositive.setOnClickListener(listener);
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }
}
