/*
 * Records a new gesture pattern. The user draws it once, draws it again to confirm, and a match is
 * saved to preferences before the screen returns RESULT_OK. initView sets up both widgets and puts
 * the lock layout in RESET_MODE, and initEvents attaches the listener that drives each step. The
 * display view mirrors the first drawing as a reference. After each step resetGesture clears the
 * drawing after a short delay, and the reSet button restarts the flow from the first drawing.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.widget.gesture.GestureLockDisplayView;
import com.wellebex.hyjj.widget.gesture.GestureLockLayout;

import java.util.ArrayList;
import java.util.List;

/*
*手势密码设置
 */
public class SetGestureLockActivity extends HyjjBasicActivity {
    GestureLockDisplayView mLockDisplayView;
    TextView mSettingHintText;
    GestureLockLayout mGestureLockLayout;
    TextView reSet;
    TextView hintTV;

    private Context mContext;
    /**
     * Loaded once in initView and reused to shake both the hint and the lock layout.
     */
    private Animation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_gesture_login);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mContext = this;
        mLockDisplayView.setDotCount(3);
        mLockDisplayView.setDotSelectedColor(Color.parseColor("#F8393A"));
        mLockDisplayView.setDotUnSelectedColor(Color.parseColor("#E2E2E2"));
        mGestureLockLayout.setDotCount(3);
        // Drawings with fewer than 4 connected dots go to onConnectCountUnmatched; with 3 dots,
        // the hint asks for at least 4.
        mGestureLockLayout.setMinCount(4);
        mGestureLockLayout.setMode(GestureLockLayout.RESET_MODE);
        animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        // The listener is attached after the mode and counts are set.
        initEvents();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    protected void setListener() {

    }
    private void initEvents() {
        mGestureLockLayout.setOnLockResetListener(new GestureLockLayout.OnLockResetListener() {
            @Override
            public void onConnectCountUnmatched(int connectCount, int minCount) {
                mSettingHintText.setText("绘制解锁图案，请至少连接"+minCount+"个点");
                resetGesture();
            }

            @Override
            public void onFirstPasswordFinished(List<Integer> answerList) {
                Log.e("TAG","第一次密码已绘制");
                mSettingHintText.setText("请在此绘制手势密码确认");
                // Shows the first pattern in the small display view while the user confirms it.
                mLockDisplayView.setAnswer(answerList);
                resetGesture();
            }

            @Override
            public void onSetPasswordFinished(boolean isMatched, List<Integer> answerList) {
                if(isMatched){
                    mSettingHintText.setText("手势密码设置成功");
                    // The pattern is stored as List.toString text, for example "[0, 1, 2, 5]",
                    // alongside a flag marking the gesture lock as on.
                    sp.putString("GESTURELOCK_KEY", answerList.toString());
                    sp.putBoolean("ISGESTURELOCK_KEY", true);
                    // The caller sees RESULT_OK only on a matched confirmation.
                    setResult(RESULT_OK);
                    finish();
                }else{
                    hintTV.setVisibility(View.VISIBLE);
                    // 震动提示
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // A 300 ms vibration signals that the two drawings differ.
                    vibrator.vibrate(300);
                    hintTV.startAnimation(animation);
                    mGestureLockLayout.startAnimation(animation);
                    resetGesture();
                }
            }
        });
    }

    /**
     * Waits 300 ms so the finished or failed drawing stays visible before the layout clears it.
     * The Handler is created on the UI thread and posts back to it.
     */
    private void resetGesture() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mGestureLockLayout.resetGesture();
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.reSet:
                // The listener is removed while the layout is cleared and put back into
                // RESET_MODE, then initEvents attaches a fresh one.
                mGestureLockLayout.setOnLockResetListener(null);
                mSettingHintText.setText("为了提升您的账号安全，请设置手势密码");
                // An empty answer list clears the reference pattern shown in the display view.
                mLockDisplayView.setAnswer(new ArrayList<Integer>());
                mGestureLockLayout.resetGesture();
                mGestureLockLayout.setMode(GestureLockLayout.RESET_MODE);
                // INVISIBLE hides the mismatch hint but keeps its space in the layout.
                hintTV.setVisibility(View.INVISIBLE);
                initEvents();
                break;
            default:
                  break;
        }
    }
}
