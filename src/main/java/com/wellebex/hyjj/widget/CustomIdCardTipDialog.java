/*
 * Shows a modal tip dialog, 85% of the screen wide, with OK and Cancel buttons. The phrase
 * "请尽快完成信息更新" in the tip text is drawn in bold and colour. onCreate sets up the window and views,
 * puts the given content into the tip, then calls setText to style it. OK runs the caller's
 * listener and then closes the dialog, Cancel only closes it. Back-key presses and touch events
 * are consumed, so the dialog stays open until a button is pressed.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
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
import com.wellebex.hyjj.utils.StringUtil;

public class CustomIdCardTipDialog extends Dialog {
	private Activity mContext;
	private TextView tv_ok,tv_cancel,tv_tip;
	View.OnClickListener onClickListener;
	String content = "";

	public CustomIdCardTipDialog(Context context,String content,
			View.OnClickListener onClickListener) {
		super(context, R.style.mydialog);
		// The context must be an Activity, otherwise this cast throws. The Activity is needed
		// later for its window manager.
		mContext = (Activity) context;
		this.onClickListener = onClickListener;
		this.content = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_idcard_tip);
		Window dialogWindow = getWindow();
		Display d = mContext.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// For example, a display 1080 px wide gives a dialog 918 px wide.
		p.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85
		dialogWindow.setAttributes(p);
		tv_ok=(TextView) findViewById(R.id.tv_ok);
		tv_cancel=(TextView) findViewById(R.id.tv_cancel);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		// When content is empty, the tip keeps the text from the layout, and setText still styles
		// it.
		if (StringUtil.isNotEmpty(content)) {
			tv_tip.setText(content);
		}
		setText();
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener may be null; the dialog closes either way.
				if (onClickListener != null) {
					onClickListener.onClick(view);
				}
				dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Consuming the back key stops it from cancelling the dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every touch also keeps touches outside the window from cancelling the
		// dialog.
		return true;
	}


	private void setText() {
		String text = tv_tip.getText().toString();
		SpannableString spannableString = new SpannableString(text);
		// The click handler is empty; the span is used only for its drawing, which is bold, in the
		// content_text1 colour, with no underline or shadow.
		ClickableSpan span = new ClickableSpan() {
			@Override
			public void onClick(View widget) {

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// A transparent highlight removes the background that a pressed span would
				// otherwise show.
				tv_tip.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
				ds.setUnderlineText(false);
				ds.setColor(mContext.getResources().getColor(R.color.content_text1));
				ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				ds.clearShadowLayer();
			}
		};
		int start = text.indexOf("请尽快完成信息更新");
		if (start >= 0) {
			// The 9 is the length of the searched phrase. If the phrase is missing, the text is
			// shown without styling.
			spannableString.setSpan(span, start, start + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv_tip.setText(spannableString);
		// Clickable spans respond to taps only when a link movement method is set.
		tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
	}

}
