/*
 * Builds a modal tip dialog 80% as wide as the screen with an optional title, a message and up to
 * two buttons, each shown only when its text is non-empty. The message is rendered in one of three
 * ways: as HTML in a WebView, as text with two red keywords, or as plain text with escaped line
 * breaks expanded. The constructors just record their arguments, and onCreate applies them in a
 * fixed order: size, view lookup, title, content, buttons, listeners. Each button runs its
 * listener if set and then dismisses, and back and touch events are consumed so only the buttons
 * close it.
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
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.utils.StringUtil;

public class CustomTipRedDialog extends Dialog {

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_left;
    private TextView tv_right;
    private LinearLayout ll_title;
    private LinearLayout ll_content;
    private View line;
    private Activity mContext;

    private String title;
    private String content;
    private String tv1;
    private String tv2;
    private String keyword1;
    private String keyword2;
    //按钮1的监听事件
    private android.view.View.OnClickListener mListener1;
    //按钮2的监听事件
    private android.view.View.OnClickListener mListener2;

    private WebView wv;

    public CustomTipRedDialog(Activity mContext, String title, String content,String tv1, String tv2, android.view.View.OnClickListener mListener1, android.view.View.OnClickListener mListener2) {

        super(mContext,R.style.mydialog);
        this.mContext = mContext;
        this.title = title;
        this.content = content;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.mListener1 = mListener1;
        this.mListener2 = mListener2;


    }

    /**
     * With this form keyword2 must be non-null whenever keyword1 is non-empty, because onCreate
     * passes both to setText together.
     */
    public CustomTipRedDialog(Activity mContext, String title, String content, String keyword1,String keyword2,String tv1, String tv2, android.view.View.OnClickListener mListener1, android.view.View.OnClickListener mListener2) {

        super(mContext,R.style.mydialog);
        this.mContext = mContext;
        this.title = title;
        this.content = content;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.keyword1 = keyword1;
        this.keyword2 = keyword2;
        this.mListener1 = mListener1;
        this.mListener2 = mListener2;


    }

    /**
     * Adds the html flag; when it is true the content goes to the WebView instead of the TextView,
     * and the keywords are not applied.
     */
    public CustomTipRedDialog(Activity mContext, String title, String content, boolean html, String keyword1,String keyword2,String tv1, String tv2, android.view.View.OnClickListener mListener1, android.view.View.OnClickListener mListener2) {

        super(mContext,R.style.mydialog);
        this.mContext = mContext;
        this.title = title;
        this.content = content;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.keyword1 = keyword1;
        this.keyword2 = keyword2;
        this.html = html;
        this.mListener1 = mListener1;
        this.mListener2 = mListener2;


    }


    /**
     * The initializer runs before each constructor body, so the value passed to the html
     * constructor overrides this false default; the other two constructors leave it false.
     */
    boolean html = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_tips_red);

        Window dialogWindow = this.getWindow();
        Display d = mContext.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(p);

        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_content = (TextView) this.findViewById(R.id.tv_content);
        ll_content = (LinearLayout) this.findViewById(R.id.ll_content);
        ll_title = (LinearLayout) this.findViewById(R.id.ll_title);
        tv_left = (TextView) this.findViewById(R.id.tv_left);
        wv = (WebView) this.findViewById(R.id.wv);
        tv_right = (TextView) this.findViewById(R.id.tv_right);
        line = this.findViewById(R.id.line);

        // An empty title hides both the text and its container, so no blank row is left above the
        // content.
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
            // In the HTML path only tv_content is hidden and cleared; ll_content keeps its layout
            // visibility and the WebView is shown in its place.
            if(html){
                tv_content.setVisibility(View.GONE);
                tv_content.setText("");
                // With a null base URL and null history URL, the markup is loaded as-is inside the
                // wrapper from getHtmlData.
                wv.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "UTF-8", null);
                wv.setVisibility(View.VISIBLE);
            }else {
                tv_content.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.VISIBLE);
                // Whether keywords apply is decided by keyword1 alone; keyword2 is not tested
                // here.
                if(StringUtil.isNotEmpty(keyword1)) {
                    setText(tv_content, content, keyword1,keyword2);
                }else {
                    // Turns the two-character sequence of a backslash and n into a real line
                    // break, so a literal \n in the text shows as two lines; the keyword path does
                    // not do this.
                    tv_content.setText(content.replace("\\n", "\n"));
                }
            }
        }

        // The divider is hidden as soon as either button is missing; it keeps the layout's
        // visibility only when both buttons are shown.
        if (StringUtil.isEmpty(tv1)) {
            tv_left.setVisibility(View.GONE);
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

        // Listener first, dismiss second, for both buttons; a null listener makes the button only
        // close the dialog.
        tv_left.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if(mListener1 != null) {
                    mListener1.onClick(v);
                }
                dismiss();
            }
        });
        tv_right.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener2 != null){
                    mListener2.onClick(v);
                }
                dismiss();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key leaves the buttons as the only way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed before the Dialog's outside-touch cancel check, so taps outside
        // never close it.
        return true;
    }


    /**
     * Wraps the body in a minimal page whose viewport meta fixes the scale at 1 and disables
     * zooming, with 1px body margins and zero margin on every element.
     */
    private String getHtmlData(String bodyHTML) {

        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>body{margin-right:1px; margin-left:1px; margin-top:1px;margin-bottom:1px;}*{margin:0px;}</style></head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;

    }

    /**
     * Applies the first-occurrence rule twice on one SpannableString: each keyword must occur in
     * text1, and if both keywords are the same string, the same range gets two spans.
     */
    private void setText(TextView tv, String text1, String keyword1,String keyword2) {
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
        }, text1.indexOf(keyword1), text1.indexOf(keyword1) + keyword1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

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
        }, text1.indexOf(keyword2), text1.indexOf(keyword2) + keyword2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanText);
        tv.setMovementMethod(LinkMovementMethod.getInstance());

    }

}
