/*
 * Lock screen that checks the user with a stored gesture pattern or a fingerprint before leaving
 * the screen. The "type" extra picks the mode: "login" leads to MainActivity, while "change" first
 * verifies the old gesture and then opens SetGestureLockActivity. Both enable flags come from sp
 * in initView before either verifier is set up. On API 23 and above, the fingerprint dialog opens
 * once, on the first window focus in login mode. Too many wrong gestures, a changed fingerprint
 * set or cancelling fingerprint without a gesture all fall back to password login through login()
 * or goLogin().
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.widget.CustomTipDialog;
import com.wellebex.hyjj.widget.FingerprintVerifyDialog;
import com.wellebex.hyjj.widget.LoginPwdDialog;
import com.wellebex.hyjj.widget.fingerprint.FingerprintHelper;
import com.wellebex.hyjj.widget.fingerprint.FingerprintUtil;
import com.wellebex.hyjj.widget.gesture.GestureLockLayout;

public class GestureLockActivity extends HyjjBasicActivity {
    @Bind(R.id.gestureLock)
    GestureLockLayout mGestureLockLayout;
    @Bind(R.id.hintTV)
    TextView hintTV;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.ll_ges)
    LinearLayout ll_ges;
    @Bind(R.id.rl_top)
    RelativeLayout rl_top;
    private Animation animation;
    /**
     * Attempts left, shown in the hint and lowered on each wrong gesture. It starts at 5 to match
     * setTryTimes(5): the first miss shows 4 and the fourth shows 1. It is never reset.
     */
    private int mNumber = 5;
    private String type;
    private Boolean isGesture;
    private Boolean isFingerprint;
    private FingerprintHelper helper;
    private FingerprintVerifyDialog fingerprintVerifyDialog;
    /**
     * onWindowFocusChanged fires again whenever focus returns, for example after a dialog closes,
     * so this flag stops the fingerprint dialog from reopening.
     */
    boolean isFirst = true;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_gesture_lock);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        isGesture = sp.getBoolean("ISGESTURELOCK_KEY",false);
        isFingerprint = sp.getBoolean("FINGERPRINT_KEY",false);
       // In login mode the gesture area is only visible when gesture lock is on, so a
       // fingerprint-only user sees no pattern grid. Any other type asks for the old gesture.
       if(type.equals("login")){
           rl_top.setVisibility(View.INVISIBLE);
           if(isGesture){
               ll_ges.setVisibility(View.VISIBLE);
           }else {
               ll_ges.setVisibility(View.INVISIBLE);
           }
           hintTV.setVisibility(View.INVISIBLE);
       }else{
           rl_top.setVisibility(View.VISIBLE);
           hintTV.setText("请输入旧的手势密码");
           hintTV.setVisibility(View.VISIBLE);
           ll_ges.setVisibility(View.VISIBLE);
       }
        // Without this listener the grid never verifies anything.
        if(isGesture) {
            setGestureListener();
        }
        // Each callback checks that the dialog is still showing, so results that arrive after it
        // is dismissed do not change the UI.
        helper = FingerprintHelper.getInstance();
        helper.init(getApplicationContext());
        helper.setCallback(new FingerprintHelper.SimpleAuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(String authInfo) {
                try {
                    if (fingerprintVerifyDialog != null && fingerprintVerifyDialog.isShowing()) {
                        fingerprintVerifyDialog.dismiss();
                    }
                    // Fingerprint success always goes to MainActivity and finishes this
                    // screen.
                    UIManager.turnToAct(getContext(), MainActivity.class);
                    finish();
                } catch (final Exception e) {
                }
            }

            @Override
            public void onAuthenticationFail() {
                if (fingerprintVerifyDialog != null && fingerprintVerifyDialog.isShowing()) {
                    fingerprintVerifyDialog.setContentTextTip("指纹不匹配");
                }
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                if (fingerprintVerifyDialog != null && fingerprintVerifyDialog.isShowing()) {
                    // The message names the fallback the user actually has, and setRetry lets them
                    // start authentication again through onRetryClick.
                    fingerprintVerifyDialog.setContentTextTip(isGesture?"失败次数太多，请稍后重试或用手势密码登录":"失败次数太多，请稍后重试或用密码登录");
                    fingerprintVerifyDialog.setRetry();

                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                if (fingerprintVerifyDialog != null && fingerprintVerifyDialog.isShowing()) {
                    fingerprintVerifyDialog.setContentText(helpString.toString());
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    protected void setListener() {

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(isFirst && "login".equals(type) && isFingerprint){
            isFirst = false;
            // Fingerprint authentication here needs API 23 (M). On older versions no dialog is
            // shown, and the user relies on the gesture grid or the back arrow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showFingerPrintDialog();
            }
        }
    }

    private void showFingerPrintDialog(){
        // A changed fingerprint set turns fingerprint login off for good by clearing
        // FINGERPRINT_KEY.
        if(FingerprintUtil.isLocalFingerprintInfoChange(getContext())){
            new
                    CustomTipDialog(getContext(), "",
                    "您设备的指纹发生了变化或系统出错,指纹登录已关闭."+"请使用其他方式登录后重新开启", "确定", "", new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    isFingerprint = false;
                    sp.putBoolean("FINGERPRINT_KEY", false);
                    helper.closeAuthenticate();

                    // With gesture lock on, the user stays on this screen and uses the grid
                    // instead.
                    if (!isGesture) {
                        goLogin();
                        finish();
                    }
                }
            }, null).show();
        } else {
            // One dialog is created and reused.
            if (fingerprintVerifyDialog == null) {
                fingerprintVerifyDialog = new FingerprintVerifyDialog(this);
            }
            fingerprintVerifyDialog.setContentText("请验证指纹");
            fingerprintVerifyDialog.setCancelText(isGesture ? "手势密码登录" : "密码登录");
            fingerprintVerifyDialog.setOnCancelButtonClickListener(new FingerprintVerifyDialog.OnDialogCancelButtonClickListener() {
                @Override
                public void onCancelClick(View v) {
                    helper.stopAuthenticate();
                    fingerprintVerifyDialog.dismiss();

                    // With gesture lock on, cancelling only closes the dialog and leaves the grid
                    // usable.
                    if (!isGesture) {
                        login();
                    }
                }

                @Override
                public void onRetryClick(View v) {
                    if (helper != null) {
                        helper.authenticate();
                    }
                }
            });
            fingerprintVerifyDialog.show();

            // Authentication starts after show(), so the callbacks find the dialog showing.
            helper.setPurpose(2);
            helper.authenticate();
        }
    }
    private void setGestureListener(){
        String unLockGestureStr = sp.getString("GESTURELOCK_KEY", "");
        // If no pattern is stored, the grid is still set up, but a toast reports that none was
        // set.
        if (!TextUtils.isEmpty(unLockGestureStr)) {
            mGestureLockLayout.setAnswer(unLockGestureStr);
        } else {
            showToast("没有设置过手势密码");
        }
        //设置手势为3*3
        mGestureLockLayout.setDotCount(3);
        mGestureLockLayout.setMode(GestureLockLayout.VERIFY_MODE);
        //设置最大次数为5
        mGestureLockLayout.setTryTimes(5);
        animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        mGestureLockLayout.setOnLockVerifyListener(new GestureLockLayout.OnLockVerifyListener() {
            @Override
            public void onGestureSelected(int position) {
            }

            @Override
            public void onGestureFinished(boolean success) {
                // Any type other than "change" or "login" just finishes without opening another
                // screen.
                if (success) {//验证成功
                    if("change".equals(type)) {
                        UIManager.turnToAct(getContext(),SetGestureLockActivity.class);
                    }else if("login".equals(type)){
                        UIManager.turnToAct(getContext(),MainActivity.class);
                    }
                    finish();
                } else {//密码错误

                    hintTV.setVisibility(View.VISIBLE);
                    //设置提示信息为你还有i次机会
                    --mNumber;
                    hintTV.setText("你还有" + mNumber + "次机会");
                    hintTV.startAnimation(animation);
                    mGestureLockLayout.startAnimation(animation);
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(300);
                }
                // Runs after both success and failure.
                resetGesture();
            }

            @Override
            public void onGestureTryTimesBoundary() {
                //超出次数限制降级为普通登录界面（此处可以根据具体的项目的业务扩展）
                mGestureLockLayout.setTouchable(false);
                login();
            }
        });
    }

    /**
     * 重置手势
     */
    private void resetGesture() {
        // The 300 ms delay keeps the drawn pattern visible before it is cleared. The runnable can
        // run after finish, when unbind may have cleared the field, which is why it checks for
        // null and catches exceptions.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mGestureLockLayout != null) {
                        mGestureLockLayout.resetGesture();
                    }
                } catch (final Exception e) {
                }
            }
        }, 300);
    }


    @OnClick({R.id.iv_back, R.id.tv_forget})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_forget:
                // The listener passed to LoginPwdDialog opens SetGestureLockActivity so a new
                // pattern can be drawn, and then closes this screen.
                new LoginPwdDialog(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIManager.turnToAct(getContext(), SetGestureLockActivity.class);
                        finish();
                    }
                }).show();
                break;
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the press and the release of the back key are consumed, so the device back button
        // cannot leave this screen. Only iv_back, a successful check or a fallback to login closes
        // it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    public void login() {
        // The shared relogin flag is set before the login screen is opened and this one finishes.
        ApiUtils.relogin = true;
        goLogin();
        finish();
    }

}
