/*
 * Shows a PIN entry dialog that checks the input locally and hands it to an InputOnNext callback,
 * leaving the final verdict to the caller. The OK button rejects empty input and input shorter
 * than four characters with a toast; otherwise it passes the text to next() without dismissing.
 * The caller can then reply with inputError(), which turns the field red and shows the error line,
 * and any later edit restores the normal style. The find-PIN link calls foget() and closes the
 * dialog, and the close icon also dismisses it, since back presses and touches are swallowed.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.utils.ToastUtil;

public class CustomPinAuthDialog extends Dialog {
    private Activity mContext;
    private CustomEditText et_pin;
    private TextView tv_ok;
    private TextView tv_find_pin;
    private TextView tv_error;
    private ImageView iv_close;

    public CustomPinAuthDialog(Context context, InputOnNext next) {
        super(context, R.style.mydialog);
        // The cast requires an Activity, and any other Context throws ClassCastException; the
        // Activity's window manager is needed later to size the window.
        this.mContext = (Activity) context;
        this.next = next;
    }
    CustomPinAuthDialog.InputOnNext next;
    public interface InputOnNext{
       void next(String s);
        void foget();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because window features cannot be requested once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pin_auth);
        Window dialogWindow = this.getWindow();
        Display display = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The width is 85% of the screen width, e.g. 1080 px gives 918 px after the cast drops the
        // fraction; the height is left to the style and layout.
        lp.width = (int) (display.getWidth() * 0.85); // 设置宽度
        dialogWindow.setAttributes(lp);
        tv_ok = (TextView) this.findViewById(R.id.tv_ok);
        tv_error = (TextView) this.findViewById(R.id.tv_error);
        et_pin = (CustomEditText) this.findViewById(R.id.et_pin);
        tv_find_pin = (TextView) this.findViewById(R.id.tv_find_pin);
        tv_find_pin.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG );
        iv_close = (ImageView) this.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        et_pin.getEt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any change to the text undoes the red styling applied by inputError, so the
                // error hint disappears as soon as the user starts correcting the PIN.
                et_pin.getEt().setTextColor(Color.parseColor("#222222"));
                et_pin.setBackgroundResource(R.drawable.shape_gray_boder_180r);
                tv_error.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.isEmpty(et_pin.getText())){
                    ToastUtil.showToast(mContext,"请输入PIN");
                    return;
                }
                // For example, "123" has length 3 and only produces the toast, while "1234"
                // reaches the callback.
                if (et_pin.getText().length()<4){
                    ToastUtil.showToast(mContext,"至少输入4位");
                    return;
                }
                // The dialog stays open here, so a rejected PIN can be flagged with inputError and
                // typed again.
                if(next != null){
                    next.next(et_pin.getText());
                }
            }
        });
        tv_find_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(next != null){
                    next.foget();
                }
                // The callback runs before dismiss, so it still sees this dialog as showing.
                dismiss();
            }
        });

    }

    /**
     * 输入错误
     */
   public void inputError(){
        // This stays in effect until the next text change, which resets the colour, background and
        // error line.
        et_pin.getEt().setTextColor(Color.parseColor("#F8393A"));
        et_pin.setBackgroundResource(R.drawable.shape_bg_f8393a_radius180);
        tv_error.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the dialog cannot be cancelled with it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch skips Dialog's own handling, which is where a tap outside the
        // window would otherwise cancel it.
        return true;
    }

}
