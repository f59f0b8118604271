/*
 * Configurable two-button dialog: title, content and both button labels come from the constructor.
 * onCreate hides each part whose text is empty, so one dialog serves title-only, message-only and
 * single-button cases. Each button calls its own optional listener and then dismisses. The back
 * key and unhandled touches are swallowed, so only the buttons close it, and its width is 80% of
 * the screen.
 */
package com.android.lib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.R;
import com.wellebex.hyjj.utils.StringUtil;

/**
 * 自定义双按钮提示dialog
 */
public class CustomTipDialog extends Dialog {

    private Activity mContext;

    private TextView tv_left;
    private TextView tv_right;
    private TextView tv_title;

    private TextView tv_content;

    private LinearLayout ll_title, ll_content;

    private View line;

    /**
     * tv1 and tv2 are the left and right button labels; an empty label hides that button.
     */
    private String title, content, tv1, tv2;

    private View.OnClickListener mListener1, mListener2;

    private View view_space;

    public CustomTipDialog(Activity mContext, String title, String content, String tv1, String tv2, View.OnClickListener listener1, View.OnClickListener listener2) {
        super(mContext);
        this.mContext = mContext;
        this.title = title;
        this.content = content;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.mListener1 = listener1;
        this.mListener2 = listener2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tips);
        Window window = getWindow();
        WindowManager m = mContext.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        window.setAttributes(p);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        line = findViewById(R.id.line);
        view_space = findViewById(R.id.view_space);
        // The spacer between title and content shows only when both are present.
        if (StringUtil.isNotEmpty(title) && StringUtil.isNotEmpty(content)) {
            view_space.setVisibility(View.VISIBLE);
        } else {
            view_space.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
            ll_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            ll_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        if (StringUtil.isEmpty(content)) {
            tv_content.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.VISIBLE);
            // Turns each two-character backslash-n sequence into a real line break, so text such
            // as a\nb sent as plain characters shows on two lines.
            tv_content.setText(content.replace("\\n", "\n"));
        }
        if (StringUtil.isEmpty(tv1)) {
            tv_left.setVisibility(View.GONE);
            // The divider between the buttons is hidden when either button is hidden; nothing here
            // shows it again, so otherwise it keeps the layout's own state.
            line.setVisibility(View.GONE);
        } else {
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(tv1);
        }
        if (StringUtil.isEmpty(tv2)) {
            tv_right.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(tv2);
        }
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listener first, then dismiss; with no listener the button just closes the
                // dialog.
                if (mListener1 != null) {
                    mListener1.onClick(v);
                }
                dismiss();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener2 != null) {
                    mListener2.onClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so only the buttons can close the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * 屏蔽触屏
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps that no view handles are consumed, so the default cancel on touching outside never
        // runs.
        return true;
    }

}
