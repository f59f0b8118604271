/*
 * Shows the fingerprint prompt; the caller drives it through the setters as the sensor reports.
 * Cancel goes to the listener, or closes the dialog if there is none. Retry resets the tip and the
 * retry button itself before telling the listener. show() always starts with retry hidden.
 */
package com.wellebex.hyjj.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hyjj.R;

/**
 * Asks for a fingerprint: a message, a tip line for what went wrong, a cancel button (its text set
 * by the caller) and a retry button shown after the sensor gave up.
 */
public class FingerprintVerifyDialog extends Dialog {

    /** Hears the two buttons. */
    public interface OnDialogCancelButtonClickListener {
        void onCancelClick(View v);

        void onRetryClick(View v);
    }

    private final TextView tv_content;
    private final TextView tv_tip;
    private final TextView tv_cancel;
    private final TextView tv_retry;
    private OnDialogCancelButtonClickListener listener;

    public FingerprintVerifyDialog(Context context) {
        super(context, R.style.mydialog);
        setContentView(R.layout.dialog_fingerprint_verify);
        // Back and taps outside do not close it; only cancel, or the caller, can.
        setCancelable(false);
        tv_content = findViewById(R.id.tv_content);
        tv_tip = findViewById(R.id.tv_tip);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_retry = findViewById(R.id.tv_retry);
        // When a listener is set, the dialog does not dismiss itself; onCancelClick must do that.
        tv_cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelClick(v);
            } else {
                dismiss();
            }
        });
        tv_retry.setOnClickListener(v -> {
            // The reset happens before onRetryClick, so a tip the listener sets there is not
            // wiped.
            tv_retry.setVisibility(View.GONE);
            tv_tip.setText("");
            if (listener != null) {
                listener.onRetryClick(v);
            }
        });
    }

    /** The main message, in the normal colour; the tip line is emptied. */
    public void setContentText(String text) {
        tv_content.setText(text);
        tv_tip.setText("");
    }

    /** A line in red under the message (a mismatch, too many tries). */
    public void setContentTextTip(String text) {
        // The red is set on each call and setContentText never resets the colour, so the tip line
        // stays red once used.
        tv_tip.setTextColor(Color.parseColor("#F8393A"));
        tv_tip.setText(text);
    }

    public void setCancelText(String text) {
        tv_cancel.setText(text);
    }

    /** Offers trying again. */
    public void setRetry() {
        tv_retry.setVisibility(View.VISIBLE);
    }

    public void setOnCancelButtonClickListener(OnDialogCancelButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Retry offered in an earlier showing is hidden again, so it appears only after setRetry.
        tv_retry.setVisibility(View.GONE);
        super.show();
    }
}
