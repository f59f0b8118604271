/*
 * Shows the installed version name and offers two actions: the branch office list and a phone call
 * to the service line. The status bar takes the title colour here rather than the white used by
 * the other screens.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.utils.DeviceUtil;
import com.wellebex.hyjj.widget.PhoneUtils;

/**
 * 关于我们: the app's version, the branch offices and the service line.
 */
public class AboutUsActivity extends HyjjBasicActivity {

    /** The service line (the account centre's number for customers without a manager). */
    private static final String SERVICE_PHONE = "4000000000";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_version)).setText("版本号 V" + DeviceUtil.getVersionName(this));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_branch).setOnClickListener(this);
        findViewById(R.id.ll_phone).setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_branch:
                // The branch screen opens on top while this one stays open beneath it, so back
                // returns here.
                UIManager.turnToAct(getContext(), BranchOfficeInfoActivity.class);
                break;
            case R.id.ll_phone:
                // Every tap dials the same fixed number; nothing about the customer is looked up
                // here.
                PhoneUtils.makeCall(getContext(), SERVICE_PHONE);
                break;
        }
    }
}
