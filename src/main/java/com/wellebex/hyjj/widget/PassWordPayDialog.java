/*
 * Opens at the bottom of the screen at full width with a LayoutPwdView. The sixth digit closes the
 * dialog and hands the password to the callback; the close icon dismisses without calling it.
 */
package com.wellebex.hyjj.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.wellebex.hyjj.R;

/**
 * Asks for the six-digit trade password at the bottom of the screen; once six digits are in it
 * closes and hands them on.
 */
public class PassWordPayDialog extends Dialog {

    /** Hears the password typed. */
    public interface OnInputNumberCodeCallback {
        void onFinish(String pwd);
    }

    private final OnInputNumberCodeCallback callback;

    public PassWordPayDialog(Context context, OnInputNumberCodeCallback callback) {
        super(context, R.style.mydialog);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_password);
        Window window = getWindow();
        // getWindow can be null before the dialog is attached, hence the check.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Closing here never reaches onFinish.
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        LayoutPwdView pwdView = findViewById(R.id.pwd_view);
        pwdView.setListener(pwd -> {
            // The dialog is already closed when onFinish runs; the callback must not be null.
            dismiss();
            callback.onFinish(pwd);
        });
    }
}
