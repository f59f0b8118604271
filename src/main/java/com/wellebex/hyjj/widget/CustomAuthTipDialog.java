/*
 * This is a two-button tip dialog whose text depends on type. Type 0 asks the user to finish
 * real-name authentication, type 1 warns that confirming fails the return visit, and any other
 * value warns about the cooling-off refund. The left button only dismisses. The right button runs
 * the caller's listener and then dismisses. The back key and touches are swallowed, so only the
 * buttons close it.
 */
package com.wellebex.hyjj.widget;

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

import com.wellebex.hyjj.R;

/**
 * 实名认证/回访确认 提示弹窗
 */
public class CustomAuthTipDialog extends Dialog {
    private Activity mContext;
    private TextView tv_content, tv_left, tv_right;
    private View.OnClickListener mListener;
    /**
     * This stays 0 when the two-argument constructor is used.
     */
    int type = 0;//当前弹窗类型

    public CustomAuthTipDialog(Activity context, View.OnClickListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * @param type 当前弹窗类型
     */
    public CustomAuthTipDialog(Activity context, int type, View.OnClickListener listener) {
        super(context);
        this.type = type;
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 加载布局文件
        setContentView(R.layout.dialog_authtips);
        //Dialog宽度
        Window dialogWindow = getWindow();
        Display d = mContext.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();    //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8);
        dialogWindow.setAttributes(p);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        // Types 0 and 1 are matched exactly, and every other value falls to the refund warning.
        // Type 0 keeps the layout's own right-button label.
        if (type == 0) {
            setText(tv_content, "您还没有 实名认证 ，请完成后， 再进行电子签约", "实名认证");
        } else if (type == 1) {
            tv_right.setText("确认");
            setText(tv_content, "点击 确认 后，会导致回访失败，敬请知悉。", "确认");
        } else {
            tv_right.setText("确认");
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
                // The listener runs before dismiss, so it still sees the dialog showing. A null
                // listener turns the right button into a plain close.
                if (mListener != null) {
                    mListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    private void setText(TextView tv, final String aStr, final String bStr) {
        SpannableString spStr = new SpannableString(aStr);
        // bStr must occur in aStr, because indexOf gives the span bounds. Only the first
        // occurrence is coloured red without an underline. In "点击 确认 后…", for example, "确认" starts
        // at index 3, so the span is 3 to 5. onClick is empty, so the span only styles the text.
        spStr.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#EB3739"));
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(View widget) {
            }
        }, aStr.indexOf(bStr), aStr.indexOf(bStr) + bStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spStr);
        // LinkMovementMethod is what routes taps to a ClickableSpan in a TextView.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 不允许点击外部关闭dialog
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Not calling super skips Dialog's outside-touch cancel.
        return true;
    }
}
