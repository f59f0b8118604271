/*
 * Shows a fixed text from the layout in a dialog 85% of the screen wide; the only button closes
 * it.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.wellebex.hyjj.R;

/**
 * Explains how the hot-fund list is chosen (the text is in the layout); 我知道了 closes it.
 */
public class HotFundTipsDialog extends Dialog {
    private Activity mContext;

    public HotFundTipsDialog(Context context) {
        super(context, R.style.mydialog);
        // The context must be an Activity; its display sets the width.
        mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hot_fund_tips);
        Window dialogWindow = getWindow();
        Display d = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.85);
        dialogWindow.setAttributes(p);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
