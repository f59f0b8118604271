/*
 * Shows a fixed screen with two actions: back closes it, and the call button hands the
 * SERVICE_PHONE constant to PhoneUtils.makeCall. It loads no data and keeps no other state.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.widget.PhoneUtils;

/**
 * 销户: after the code check, an account is closed by calling the service line; this screen says
 * so and dials it.
 */
public class AccCloseCallActivity extends HyjjBasicActivity {

    private static final String SERVICE_PHONE = "4000000000";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_acc_close_call);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_call).setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The status bar is tinted with color_title, as on the other account screens in this
        // package.
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_call:
                // Every tap passes the same constant, and nothing on the screen changes the
                // number.
                PhoneUtils.makeCall(getContext(), SERVICE_PHONE);
                break;
        }
    }
}
