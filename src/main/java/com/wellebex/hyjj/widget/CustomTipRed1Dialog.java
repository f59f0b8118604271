/*
 * Shows a modal two-button tip dialog 80% as wide as the screen, whose message is either plain
 * text or has one keyword drawn in red. The constructors only store their arguments. onCreate then
 * builds the views, picks the content style from type and keyword, and wires the buttons. The left
 * button only dismisses, and the right one runs the supplied listener first and then dismisses.
 * Back-key presses and touch events are consumed, so these buttons are the only way to close it.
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

public class CustomTipRed1Dialog extends Dialog {

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_left;
    private TextView tv_right;

    private Activity mContext;

    private String title;
    private String content;
    private String tv1;
    private String tv2;
    private int type;

    //按钮2的监听事件
    private android.view.View.OnClickListener mListener2;
    private String keyword;


    /**
     * Keyword form: type stays 0, so a non-null keyword gets the red span and a null one shows the
     * content unstyled.
     */
    public CustomTipRed1Dialog(Activity mContext, String title, String content, String keyword, String tv1, String tv2, android.view.View.OnClickListener mListener2) {

        super(mContext, R.style.mydialog);
        this.mContext = mContext;
        this.title = title;
        this.content = content;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.keyword = keyword;
        this.mListener2 = mListener2;

    }

    /**
     * Type form: keyword stays null, so any type other than 1 shows the content as plain text at
     * the layout's sizes.
     */
    public CustomTipRed1Dialog(Activity mContext, String title, String content, int type, String tv1, String tv2, android.view.View.OnClickListener mListener2) {

        super(mContext, R.style.mydialog);
        this.mContext = mContext;
        this.title = title;
        this.content = content;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.type = type;
        this.mListener2 = mListener2;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_tips_red1);

        Window dialogWindow = this.getWindow();
        Display d = mContext.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // For example, a 1080-pixel-wide display gives a window 864 pixels wide; only the width
        // changes, and the height keeps the value already in the attributes.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(p);

        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_content = (TextView) this.findViewById(R.id.tv_content);
        tv_left = (TextView) this.findViewById(R.id.tv_left);
        tv_right = (TextView) this.findViewById(R.id.tv_right);

        tv_left.setText(tv1);
        tv_right.setText(tv2);

        // Type 1 is tested first, so it wins over any keyword: plain content at 13 sp with 15 sp
        // buttons. Otherwise a present keyword is highlighted, and a null one leaves the layout's
        // sizes.
        if (type == 1) {
            tv_content.setText(content);
            tv_content.setTextSize(13);
            tv_left.setTextSize(15);
            tv_right.setTextSize(15);
        } else if (keyword == null) {
            tv_content.setText(content);
        } else {
            setText(tv_content, content, keyword);
        }


        tv_left.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        });
        // The caller's listener runs before dismiss, so it still sees the dialog showing; a null
        // listener makes this a plain close button.
        tv_right.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener2 != null) {
                    mListener2.onClick(v);
                }
                dismiss();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing the back key keeps the dialog open until a button is tapped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


    /**
     * Colours only the first occurrence of keyword, found with indexOf. Keyword must be non-null
     * and occur in text1, because its index bounds the span. The click callback does nothing, so
     * the span only changes how that run is drawn.
     */
    private void setText(TextView tv, String text1, String keyword) {
        SpannableString spanText = new SpannableString(text1);
        spanText.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //去掉下划线
                ds.setColor(Color.parseColor("#F63C48"));
                ds.clearShadowLayer();
            }
        }, text1.indexOf(keyword), text1.indexOf(keyword) + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(spanText);
        tv.setMovementMethod(LinkMovementMethod.getInstance());

    }

}
