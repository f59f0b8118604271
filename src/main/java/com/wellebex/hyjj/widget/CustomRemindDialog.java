/*
 * A two-button dialog with no title bar, sized to 85% of the screen width. The message is set only
 * when it is non-empty; otherwise the tip view keeps whatever text the layout gives it. The cancel
 * button only closes the dialog, while the ok button runs the given listener and then closes. The
 * context must be an Activity, since the constructor casts it.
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
import com.wellebex.hyjj.utils.StringUtil;

/**
 * A reminder the server asks for (a return visit or investor certification to do): its notes,
 * 稍后 to close, and 去处理 that runs the caller's listener and closes.
 */
public class CustomRemindDialog extends Dialog {
    private Activity mContext;
    private TextView tv_ok, tv_cancel, tv_tip;
    View.OnClickListener onClickListener;
    /**
     * The constructor always overwrites this default.
     */
    String content = "";

    public CustomRemindDialog(Context context, String content, View.OnClickListener onClickListener) {
        super(context, R.style.mydialog);
        mContext = (Activity) context;
        this.onClickListener = onClickListener;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_remind);
        Window dialogWindow = getWindow();
        Display d = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // d.getWidth() is the display width in pixels, so a 1440 px screen gives 1224.
        p.width = (int) (d.getWidth() * 0.85);
        dialogWindow.setAttributes(p);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        if (StringUtil.isNotEmpty(content)) {
            tv_tip.setText(content);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the clicked view, and dismiss follows even when no listener is
                // given.
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                dismiss();
            }
        });
    }
}
