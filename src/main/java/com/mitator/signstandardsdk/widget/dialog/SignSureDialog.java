/*
 * Confirmation dialog whose builder keeps references to the password field and warning text of the
 * dialog it created last. A positive listener can read the entry with getPwdStr and, if it is
 * rejected, call setPwdWarning while the dialog stays open. This works because the buttons never
 * dismiss the dialog themselves.
 */
package com.mitator.signstandardsdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitator.signstandardsdk.R;

/**
 * 签署确认框：需要时输入签署密码，密码错误时在框内提示
 */
public class SignSureDialog extends Dialog {

    public SignSureDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private boolean inputEnable;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * These are set only by create; before that, getPwdStr returns "" and setPwdWarning does
         * nothing. After a second create they point to the newest dialog.
         */
        private EditText mEtPwd;
        private TextView mTvPwdWarning;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 是否显示签署密码输入框
         */
        public Builder setInputEable(boolean inputEnable) {
            this.inputEnable = inputEnable;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public String getPwdStr() {
            // Surrounding spaces are trimmed, so "  123 " comes back as "123". A hidden field
            // still returns whatever text it holds.
            return mEtPwd == null ? "" : mEtPwd.getText().toString().trim();
        }

        public void setPwdWarning(String warning) {
            if (mTvPwdWarning != null) {
                mTvPwdWarning.setText(warning);
                // Only this call makes the warning visible; create leaves its visibility to the
                // layout.
                mTvPwdWarning.setVisibility(View.VISIBLE);
            }
        }

        public SignSureDialog create() {
            SignSureDialog dialog = new SignSureDialog(context);
            dialog.setContentView(R.layout.ttd_dialog_sign_sure);
            // Because the dialog is not cancelable, neither back nor an outside touch closes it; a
            // button listener has to dismiss it.
            dialog.setCancelable(false);
            ((TextView) dialog.findViewById(R.id.tvDialogTitle)).setText(title);
            ((TextView) dialog.findViewById(R.id.tvDialogMessage)).setText(message);
            mEtPwd = dialog.findViewById(R.id.etSignPwd);
            mTvPwdWarning = dialog.findViewById(R.id.tvPwdWarning);
            mEtPwd.setVisibility(inputEnable ? View.VISIBLE : View.GONE);
            // The buttons are wired by CustomDialog's helper, so a null text hides a button here
            // too.
            CustomDialog.Builder.bindButton(dialog, (TextView) dialog.findViewById(R.id.btnPositive), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            CustomDialog.Builder.bindButton(dialog, (TextView) dialog.findViewById(R.id.btnNegative), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }
    }
}
