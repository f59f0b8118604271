/*
 * Warns that the risk assessment is about to expire or has already expired, showing a
 * caller-supplied message and a confirm button that runs a listener. A riskStatus of "0" selects
 * the about-to-expire title, and any other value selects the expired one. After the message is
 * set, setText restyles one fixed phrase in it as bold text in the content_text1 colour. Cancel
 * only dismisses, while confirm runs the listener and then dismisses; back presses and touches are
 * consumed.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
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

/**
 * 风险等级过期提示
 */
public class CustomRiskTipDialog extends Dialog {
	 
	private Activity mContext;
	private TextView tv_title;
	private TextView tv_tip;
	private TextView tv_ok;
	private TextView tv_cancel;
	View.OnClickListener onClickListener;
	String content = "";
	String riskStatus = "0";
	/**
	 * The context must be an Activity for the cast, and riskStatus must not be null, because
	 * onCreate calls equals on it.
	 */
	public CustomRiskTipDialog(Context context, String content,String riskStatus, View.OnClickListener clickListener) {
		super(context, R.style.mydialog);
		this.mContext = (Activity) context;
		this.onClickListener = clickListener;
		this.content = content;
		this.riskStatus = riskStatus;
		
	} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_risk_tip);
		Window dialogWindow = this.getWindow();
		Display display = mContext.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = (int) (display.getWidth() * 0.85); // 设置宽度
		dialogWindow.setAttributes(lp);
		tv_ok = (TextView) this.findViewById(R.id.tv_ok);
		tv_cancel = (TextView) this.findViewById(R.id.tv_cancel);
		tv_tip = (TextView) this.findViewById(R.id.tv_tip);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		// The message must be set first, because setText reads it back from the view to build the
		// span.
		tv_tip.setText(content);
		if(riskStatus.equals("0")){
            //风险测评将过期
			tv_title.setText("风险评测将过期");
		}else {
            //风险测评已过期
			tv_title.setText("风险评测已过期");
		}

		//高亮 字体颜色加粗显示
		setText();
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                dismiss();
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(onClickListener != null){
					onClickListener.onClick(view);
				}
				// Dismiss follows the listener call, so the dialog closes whether or not a
				// listener was supplied.
				dismiss();
			}
		});
		 
	} 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
	private void setText() { 
		// The phrase must occur in the text: indexOf returns -1 when it is missing, and setSpan
		// rejects a negative start.
		String content = tv_tip.getText().toString();
		SpannableString ss = new SpannableString(content);
		// A ClickableSpan with an empty onClick is used only for its drawing hook, so the phrase
		// is restyled but tapping it does nothing.
		ss.setSpan(new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// A transparent highlight keeps the phrase from flashing a selection colour when
				// it is pressed.
				tv_tip.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
                ds.setUnderlineText(false);
				ds.setColor(mContext.getResources().getColor(R.color.content_text1));
				ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				ds.clearShadowLayer();
			}

			@Override
			public void onClick(View view) {
				 
			}
		}, content.indexOf("请尽快重新完成风险等级评测"), content.indexOf("请尽快重新完成风险等级评测") +"请尽快重新完成风险等级评测".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		tv_tip.setText(ss);
		// 关键步骤，设置可点击的文本时生效
		tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
