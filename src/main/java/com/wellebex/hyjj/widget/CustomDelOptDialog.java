/*
 * A confirm dialog with no title bar, sized to 85% of the screen width, showing the title, message
 * and two button texts it is given. Each button runs the caller's listener first, if one is given,
 * and then dismisses the dialog. The context must be an Activity: the constructor casts it, and
 * onCreate uses it to read the display width.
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
 * Asks before deleting watch-list entries: a title, a question, a cancel and a confirm button;
 * each button runs its listener (when given) and closes the dialog.
 */
public class CustomDelOptDialog extends Dialog {
    private Activity mContext;
    private String title, content, cancelText, okText;
    private View.OnClickListener cancelListener, okListener;

    public CustomDelOptDialog(Context context, String title, String content, String cancelText, String okText,
                              View.OnClickListener cancelListener, View.OnClickListener okListener) {
        super(context, R.style.mydialog);
        // Throws ClassCastException at construction for a context that is not an Activity.
        mContext = (Activity) context;
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.okText = okText;
        this.cancelListener = cancelListener;
        this.okListener = okListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_del_opt);
        Window dialogWindow = getWindow();
        Display d = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Example: a 720 px wide screen gives a 612 px wide dialog.
        p.width = (int) (d.getWidth() * 0.85);
        dialogWindow.setAttributes(p);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_tip)).setText(content);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_ok = findViewById(R.id.tv_ok);
        tv_cancel.setText(cancelText);
        tv_ok.setText(okText);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the dialog is still showing at that point,
                // and it receives the clicked TextView, not the dialog.
                if (cancelListener != null)
                    cancelListener.onClick(v);
                dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null okListener the button still closes the dialog, just as cancel does.
                if (okListener != null)
                    okListener.onClick(v);
                dismiss();
            }
        });
    }
}
