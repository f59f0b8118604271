/*
 * Builds a general tip dialog from optional parts: a title, a message and up to two buttons, each
 * hidden when its text is empty. The three constructors differ only in their extras: k1 and k2
 * name two substrings of the message to colour red, and scsize 1 selects a wider, rounded, centred
 * variant. onCreate reads these fields once to set the width, background, visibility and text.
 * Each button runs its own listener and then dismisses. show() skips a second show while the
 * dialog is visible, and back presses and touches are consumed.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.utils.StringUtil;

/**
 * 提示框
 * 
 */
public class CustomTipDialog extends Dialog {
	private Activity mContext;
	private String title;
	/**
	 * A value of 1 selects the wider rounded variant; 0, the default, and any other value give the
	 * standard one.
	 */
	int scsize = 0;
	private String content;
	private String tv1;
	private String tv2;
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_left;
	private TextView tv_right;
	private LinearLayout ll_title;
	private LinearLayout ll_bg;
	private LinearLayout ll_content;
	private View line;
	private View view_space;
	private View.OnClickListener mListener1;
	private View.OnClickListener mListener2;
	/**
	 * These are the keywords to highlight in the content. Both must be given together, because
	 * setText uses k2 whenever k1 is not empty.
	 */
	private String k1,k2;
	public CustomTipDialog(Activity context, String title, String content,String tv1, String tv2, 
	View.OnClickListener listener1, View.OnClickListener listener2){
		super(context, R.style.mydialog70);
		this.mContext = context;
		this.title = title;
		this.content = content;
		this.tv1 = tv1;
        this.tv2 = tv2;
		this.mListener1  = listener1;
		this.mListener2  = listener2;
	}
	public CustomTipDialog(Activity context, String title, String content,String k1,String k2, String tv1, String tv2,
						   View.OnClickListener listener1, View.OnClickListener listener2){
		super(context, R.style.mydialog70);
		this.mContext = context;
		this.title = title;
		this.content = content;
		this.tv1 = tv1;
		this.tv2 = tv2;
		this.k1 = k1;
		this.k2 = k2;
		this.mListener1  = listener1;
		this.mListener2  = listener2;
	}
	public CustomTipDialog(Activity context,String title, String content,int scsize,String tv1, String tv2,
	View.OnClickListener listener1, View.OnClickListener listener2){
		super(context, R.style.mydialog70);
		this.mContext = context;
		this.title = title;
		this.content = content;
		this.tv1 = tv1;
        this.tv2 = tv2;
        this.scsize = scsize;
		this.mListener1  = listener1;
		this.mListener2  = listener2;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_tips);
		Window dialogWindow = getWindow();
		Display display = mContext.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// On a 1080 px wide screen, scsize 1 gives 918 px and any other value gives 864 px.
		if(scsize==1) {
			lp.width = (int) (display.getWidth() * 0.85); // 设置宽度
		}else {
			lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
		}
		dialogWindow.setAttributes(lp);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
		line = findViewById(R.id.line);
		view_space = findViewById(R.id.view_space);
		if(scsize==1){
			ll_bg.setBackgroundResource(R.drawable.shape_white_r8);
			tv_content.setGravity(Gravity.CENTER);
		}else{
			ll_bg.setBackgroundResource(R.drawable.shape_white);
		}
		// The spacer separates the title from the message, so it is shown only when both are
		// present.
		if(StringUtil.isNotEmpty(title) && StringUtil.isNotEmpty(content)){
			view_space.setVisibility(View.VISIBLE);
		}else{
			view_space.setVisibility(View.GONE);
		}
		if(StringUtil.isEmpty(title)){
			tv_title.setVisibility(View.GONE);
			ll_title.setVisibility(View.GONE);
		}else{
			tv_title.setVisibility(View.VISIBLE);
			ll_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		}
		if(StringUtil.isEmpty(content)){
			tv_content.setVisibility(View.GONE);
			ll_content.setVisibility(View.GONE);
		}else{
			tv_content.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.VISIBLE);
			// The highlight path receives the raw content, so literal "\n" sequences are not
			// converted on this branch.
			if(StringUtil.isNotEmpty(k1)){
				setText(tv_content,content,k1,k2);
			}else {
				// Each backslash followed by n in the text becomes a real line break, so a message
				// carrying that two-character sequence shows as two lines.
				tv_content.setText(content.replace("\\n", "\n"));
			}

		}
		// The divider between the buttons is hidden when either button is missing, so it appears
		// only when both are shown.
		if(StringUtil.isEmpty(tv1)){
			tv_left.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}else{
			tv_left.setVisibility(View.VISIBLE);
			tv_left.setText(tv1);
		}
		if(StringUtil.isEmpty(tv2)){
			tv_right.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}else{
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setText(tv2);
		}
		tv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener1 != null){
					mListener1.onClick(v);
				}
				// Dismiss runs after the listener, so a listener does not need to close the dialog
				// itself.
				dismiss();
			}
		});
		tv_right.setOnClickListener(new View.OnClickListener() {
			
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
	public void show() {
		// The isShowing guard lets callers call show repeatedly without re-running the show
		// sequence on a dialog that is already visible.
		if(!isShowing()){
			super.show();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	/**
	 * Both keywords must occur in the content, because a missing one makes indexOf return -1 and
	 * setSpan rejects the negative start. Only the first occurrence of each is coloured. For
	 * example, with content "Pay 100 by Friday", k1 "100" and k2 "Friday", indices 4 to 7 and 11
	 * to 17 are coloured.
	 */
	private void setText(TextView tv_content,String content, String k1,String k2) {
		SpannableString ss = new SpannableString(content);
		// The empty onClick means this span only recolours its text; ClickableSpan is used for its
		// updateDrawState hook.
		ss.setSpan(new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.setColor(Color.parseColor("#F63C48"));
				ds.clearShadowLayer();
			}

			@Override
			public void onClick(View view) {

			}
		}, content.indexOf(k1), content.indexOf(k1) + k1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.setColor(Color.parseColor("#F63C48"));
				ds.clearShadowLayer();
			}

			@Override
			public void onClick(View view) {

			}
		}, content.indexOf(k2), content.indexOf(k2) + k2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The spans take effect only when the SpannableString itself is set on the view.
		tv_content.setText(ss);
		// 关键步骤，设置可点击的文本时生效
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming every touch bypasses Dialog's default handling, so a tap outside the window
		// never cancels the tip.
		return true;
	}

}
