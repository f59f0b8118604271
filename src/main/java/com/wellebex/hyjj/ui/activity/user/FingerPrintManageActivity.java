/*
 * Keeps the fingerprint-login flag in sp under "FINGERPRINT_KEY" and drives the shared
 * FingerprintHelper to change it. Turning on shows FingerprintVerifyDialog, sets PURPOSE_OPEN and
 * starts authentication. The callback registered in initView then updates the dialog on failure,
 * error and help; on success it saves the local fingerprint info, writes the flags and checks the
 * switch. Turning off needs no check: the flag is cleared and the helper's authentication is
 * closed.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.widget.FingerprintVerifyDialog;
import com.wellebex.hyjj.widget.SwitchButton;
import com.wellebex.hyjj.widget.fingerprint.FingerprintHelper;
import com.wellebex.hyjj.widget.fingerprint.FingerprintUtil;

/**
 * 指纹登录: turns fingerprint login on (after a fingerprint is checked; the fingerprints enrolled
 * now are the ones trusted) or off.
 */
public class FingerPrintManageActivity extends HyjjBasicActivity {

    /** What the fingerprint check is for: turning fingerprint login on. */
    private static final int PURPOSE_OPEN = 1;

    SwitchButton sb_fingerprint;
    private FingerprintHelper helper;
    private FingerprintVerifyDialog dialog;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_fingerprint_manage);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        sb_fingerprint = findViewById(R.id.sb_fingerprint);
        helper = FingerprintHelper.getInstance();
        helper.init(getApplicationContext());
        helper.setCallback(new FingerprintHelper.SimpleAuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(String authInfo) {
                // The dialog may be missing or already closed when a result arrives, so every
                // callback checks it before touching it.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                FingerprintUtil.saveLocalFingerprintInfo(getContext());
                sp.putBoolean("FINGERPRINT_KEY", true);
                sp.putBoolean("setLogin", true);
                sb_fingerprint.setChecked(true);
                showToast("指纹登录已开启");
            }

            @Override
            public void onAuthenticationFail() {
                if (dialog != null && dialog.isShowing()) {
                    // A mismatch only changes the tip; the dialog stays open and the switch stays
                    // off.
                    dialog.setContentTextTip("指纹不匹配");
                }
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                if (dialog != null && dialog.isShowing()) {
                    // An error puts the dialog into its retry state, and its retry button calls
                    // helper.authenticate() again through the listener set in open().
                    dialog.setContentTextTip("失败次数太多，请稍后重试");
                    dialog.setRetry();
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.setContentText(helpString.toString());
                }
            }
        });
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        sb_fingerprint.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
        // The switch shows the stored flag, which stays false until a first successful check.
        sb_fingerprint.setChecked(sp.getBoolean("FINGERPRINT_KEY", false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.sb_fingerprint:
                // The stored flag, not the switch's own state, decides which way the toggle goes.
                if (sp.getBoolean("FINGERPRINT_KEY", false)) {
                    sp.putBoolean("FINGERPRINT_KEY", false);
                    helper.closeAuthenticate();
                    sb_fingerprint.setChecked(false);
                    showToast("指纹登录已关闭");
                } else {
                    // on only after a fingerprint is checked
                    sb_fingerprint.setChecked(false);
                    open();
                }
                break;
        }
    }

    private void open() {
        // Any state other than AVAILABLE stops here with a toast, so no dialog is shown and
        // authentication is not started.
        if (helper.checkFingerprintAvailable(getContext()) != FingerprintHelper.AVAILABLE) {
            showToast("请先在手机设置中录入指纹");
            return;
        }
        // One dialog is kept and reused, so the callbacks reach the same instance that open()
        // shows.
        if (dialog == null) {
            dialog = new FingerprintVerifyDialog(this);
        }
        dialog.setContentText("请验证指纹");
        dialog.setCancelText("取消");
        dialog.setOnCancelButtonClickListener(new FingerprintVerifyDialog.OnDialogCancelButtonClickListener() {
            @Override
            public void onCancelClick(View v) {
                // Cancel stops the helper's authentication and closes the dialog; the switch and
                // the flags stay as they were.
                helper.stopAuthenticate();
                dialog.dismiss();
            }

            @Override
            public void onRetryClick(View v) {
                helper.authenticate();
            }
        });
        dialog.show();
        // The purpose is set before authenticate() so the check that starts is marked as the one
        // that turns login on.
        helper.setPurpose(PURPOSE_OPEN);
        helper.authenticate();
    }
}
