/*
 * Takes the qualified-investor confirmation. submit requires the agreement box to be ticked, posts
 * INVESTORAUTH with the session token and, on success, closes the screen. When the caller's
 * "custRiskLevelFlag" is "0" or was not passed, the risk-evaluation H5 page is opened as well.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.utils.StringUtil;

/**
 * 合格投资者认证: the customer confirms being a qualified investor (INVESTORAUTH); a customer
 * without a valid risk test ("custRiskLevelFlag" "0") goes on to the risk test.
 */
public class InvestAuthActivity extends HyjjBasicActivity {

    CheckBox cb_agree;
    String custRiskLevelFlag = "0";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_invest_auth);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing or empty extra leaves the default "0", which sends the user to the risk test
        // after a successful submit.
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("custRiskLevelFlag"))) {
            custRiskLevelFlag = getIntent().getStringExtra("custRiskLevelFlag");
        }
        cb_agree = findViewById(R.id.cb_agree);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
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
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // The box is checked only on the device; nothing about it is sent with the request.
        if (!cb_agree.isChecked()) {
            showToast("请阅读并勾选合格投资者承诺");
            return;
        }
        ApiUtils.doPost(getContext(), ApiInit.INVESTORAUTH, new RequestToken(getToken()), true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    showToast("认证成功");
                    if (custRiskLevelFlag.equals("0")) {
                        // finish() follows in both cases, so this screen closes whether or not the
                        // risk page opens.
                        toH5Page(String.format(H5UrlConfig.RISKEVALUTION, getToken()));
                    }
                    finish();
                } else {
                    // On refusal the screen stays open with the server's message, so the user can
                    // submit again.
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable t) {
            }
        });
    }
}
