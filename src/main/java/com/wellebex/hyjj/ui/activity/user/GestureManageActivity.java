/*
 * Shows and changes the gesture-lock setting kept in sp under "ISGESTURELOCK_KEY", with the
 * pattern under "GESTURELOCK_KEY". Turning on and changing the pattern happen on other screens, so
 * onResume reads the stored setting again each time the user comes back. Turning off happens here,
 * through LoginPwdDialog.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.widget.LoginPwdDialog;
import com.wellebex.hyjj.widget.SwitchButton;

/**
 * 手势密码: turns gesture login on (drawing a new pattern) or off (after the login password), and
 * changes the pattern (after the old one).
 */
public class GestureManageActivity extends HyjjBasicActivity {

    SwitchButton sb_gesture;
    View ll_change;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_gesture_manage);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        sb_gesture = findViewById(R.id.sb_gesture);
        ll_change = findViewById(R.id.ll_change);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ll_change.setOnClickListener(this);
        sb_gesture.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return from SetGestureLockActivity or GestureLockActivity, so their result
        // shows without any result callback.
        showState();
    }

    /** The switch and the change row as the stored setting says. */
    private void showState() {
        boolean on = sp.getBoolean("ISGESTURELOCK_KEY", false);
        sb_gesture.setChecked(on);
        ll_change.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.sb_gesture:
                // the switch shows the stored state again until the change is done
                boolean on = sp.getBoolean("ISGESTURELOCK_KEY", false);
                sb_gesture.setChecked(on);
                if (on) {
                    // The dialog's callback clears both the flag and the stored pattern, then
                    // redraws the switch and hides the change row.
                    new LoginPwdDialog(getContext(), view -> {
                        sp.putBoolean("ISGESTURELOCK_KEY", false);
                        sp.putString("GESTURELOCK_KEY", "");
                        showState();
                    }).show();
                } else {
                    // Nothing is stored here; the switch shows on only if the flag has been stored
                    // by the time the user returns.
                    UIManager.turnToAct(getContext(), SetGestureLockActivity.class);
                }
                break;
            case R.id.ll_change:
                Bundle bundle = new Bundle();
                // "change" tells GestureLockActivity which of its modes to open in.
                bundle.putString("type", "change");
                UIManager.turnToAct(getContext(), GestureLockActivity.class, bundle);
                break;
        }
    }
}
