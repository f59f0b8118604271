/*
 * Shows a modal privacy-terms dialog with a content text and two buttons, each wired to a
 * caller-supplied listener. The left and right buttons run listener1 and listener2 respectively
 * and then dismiss. Tapping the content runs listener3 and leaves the dialog open. A null listener
 * is simply skipped, and the back key and touches are consumed, so back presses and outside taps
 * do not close the dialog.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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

public class CustomPrivacyDialog extends Dialog {
    private Activity mContext;

    private TextView tv_content;
    private TextView tv_left;
    private TextView tv_right;

    /**
     * The listeners are stored by position: the first for the left button, the second for the
     * right button, and the third for taps on the content text.
     */
    private View.OnClickListener mListener1;
    private View.OnClickListener mListener2;
    private View.OnClickListener mListener3;


    /**
     * The Activity is kept because its window manager gives the display width used to size the
     * window in onCreate.
     */
    public CustomPrivacyDialog(Activity context, View.OnClickListener listener1, View.OnClickListener listener2,View.OnClickListener _listener3) {
        super(context, R.style.mydialog);
        this.mContext = context;
        this.mListener1 = listener1;
        this.mListener2 = listener2;
        this.mListener3 = _listener3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must precede setContentView, because window features cannot be requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tips_privacy);
        Window dialogWindow = this.getWindow();
        Display display = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The width is 80% of the screen width, e.g. 1080 px gives 864 px; the int cast truncates
        // any fraction.
        lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
        dialogWindow.setAttributes(lp);

        tv_content = (TextView) this.findViewById(R.id.tv_content);
        tv_left = (TextView) this.findViewById(R.id.tv_left);
        tv_right = (TextView) this.findViewById(R.id.tv_right);
        // Unlike the buttons, this handler does not dismiss, so the caller can open the full terms
        // and come back to the same dialog.
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(mListener3!=null){
                   mListener3.onClick(view);
               }
            }
        });

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener1 != null) {
                    mListener1.onClick(view);
                }
                // Dismiss runs after the listener regardless of what it does, so a listener does
                // not need to close the dialog itself.
                CustomPrivacyDialog.this.dismiss();
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener2 != null) {
                    mListener2.onClick(view);
                }
                CustomPrivacyDialog.this.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true swallows the back key, so the user has to choose one of the buttons
            // instead.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming all touches bypasses Dialog's default handling, so a tap outside the window
        // never cancels it.
        return true;
    }

    private void setText() {
        String content = tv_content.getText().toString();
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                tv_content.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
                if(mListener3!=null){
                    mListener3.onClick(view);
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#0091FF"));
                ds.clearShadowLayer();
            }

        }, content.indexOf("《隐私协议》"), content.indexOf("《隐私协议》") + "《隐私协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(ss);
        // 关键步骤，设置可点击的文本时生效
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
