/*
 * Two-button notice dialog whose text depends on type. Type 0 asks the user to finish real-name
 * verification before signing. Type 1 and any other value warn that confirming fails the follow-up
 * visit, the other value adding that a refund follows, and both relabel the right button. The key
 * word is coloured red through a ClickableSpan whose click does nothing. The left button only
 * closes the dialog; the right one runs the given listener first. The back key and unhandled
 * touches are swallowed.
 */
package com.android.lib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.lib.R;

/**
 * 自定义双按钮提示dialog
 */
public class CustomAuthTipDialog extends Dialog {

    private Activity mContext;

    private TextView tv_left;
    private TextView tv_right;

    private TextView tv_content;

    private View.OnClickListener mListener;
    /**
     * Stays 0, the real-name text, when the two-argument constructor is used.
     */
    int type = 0;

    public CustomAuthTipDialog(Activity mContext, int type, View.OnClickListener mListener) {
        super(mContext);
        this.type = type;
        this.mContext = mContext;
        this.mListener = mListener;
    }

    public CustomAuthTipDialog(Activity mContext, View.OnClickListener mListener) {
        super(mContext);
        this.mContext = mContext;
        this.mListener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_authtips);
        Window window = getWindow();
        WindowManager m = mContext.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Dialog width is 80% of the display width, e.g. 1080 px gives 864.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        window.setAttributes(p);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        if (type == 0) {
            // Type 0 leaves the right button with the layout's own label.
            setText(tv_content, "您还没有 实名认证 ，请完成后， 再进行电子签约", "实名认证");
        } else if (type == 1) {
            tv_right.setText("确定");
            setText(tv_content, "点击 确认 后，会导致回访失败，敬请知悉。", "确认");
        } else {
            tv_right.setText("确定");
            setText(tv_content, "点击 确认 后，您的冷静期回访失败，无法继续购买本产品，我们将为您做退款处理。敬请知悉。", "确认");
        }
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, and a null listener still closes the dialog.
                if (mListener != null) {
                    mListener.onClick(v);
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
        // Back is consumed, so it cannot close the dialog.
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
        // Claims touches that no view takes, so the default cancel on touching outside never runs.
        return true;
    }

    /**
     * Colours the first occurrence of key in content and installs LinkMovementMethod, which a
     * ClickableSpan needs in order to receive taps.
     */
    private void setText(TextView tv, String content, String key) {
        SpannableString spanableInfo = new SpannableString(content);
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) { //字体颜色
                // The base call sets link colour and underline first, and the next lines then
                // override them: no underline, red text, no shadow.
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 去掉下划线（默认是有的）
                ds.setColor(Color.parseColor("#EB3739"));
                ds.clearShadowLayer();
            }

        }, content.indexOf(key), content.indexOf(key) + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanableInfo);
        tv.setMovementMethod(LinkMovementMethod.getInstance());

    }


}
