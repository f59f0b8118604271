/*
 * A dialog in the mydialog style with no title bar that shows a given text and closes on its
 * button. It is sized to 85% of the screen width in onCreate.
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
import android.widget.TextView;

import com.wellebex.hyjj.R;

/**
 * A notice about paying by bank transfer: its text and 我知道了 to close.
 */
public class BankTipDialog extends Dialog {
    private Activity mContext;
    private String content;

    public BankTipDialog(Context context, String content) {
        super(context, R.style.mydialog);
        // The cast throws ClassCastException for a context that is not an Activity, such as the
        // application context.
        mContext = (Activity) context;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the framework refuses a feature request once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bank_tip);
        Window dialogWindow = getWindow();
        Display d = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width is 85% of the display width: on a 1080 px wide screen the dialog is 918 px.
        p.width = (int) (d.getWidth() * 0.85);
        dialogWindow.setAttributes(p);
        ((TextView) findViewById(R.id.tv_tip)).setText(content);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
