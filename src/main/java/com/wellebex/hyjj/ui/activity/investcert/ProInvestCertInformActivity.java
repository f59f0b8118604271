/*
 * Shows the professional-investor notice and records the user's confirmation. initView triggers a
 * query whose response fills the material confirmation date and, when present, a validity tip. The
 * confirm button sends the confirmation only when both consent boxes are ticked, and on success
 * opens InvestCertActivity and closes this screen. Both requests carry the token, the stored
 * CUSTID and the same "1004" code.
 */
package com.wellebex.hyjj.ui.activity.investcert;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestAuthStatus;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.network.response.RsponseString;

/**
 * 描述：专业投资人告知书
 */

public class ProInvestCertInformActivity extends HyjjBasicActivity {


    TextView tv_confirm_date;
    TextView tv_add;
    CheckBox cb_agree;
    CheckBox cb_agree1;
    TextView tv_validity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_invest_cert_pro_inform);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getData();
    }

    private void getData() {
        RequestAuthStatus param = new RequestAuthStatus(getToken(), sp.getString("CUSTID"), "1004");
        ApiUtils.doPost(getContext(), ApiInit.QUERYAUTHRESULT, param, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {

                    // A success with null data leaves the date and tip views unchanged. When the
                    // tip is null the tip view is hidden, while an empty tip still shows it.
                    if (response.data != null) {
                        tv_confirm_date.setText("资料确认日：" + response.data.materialConfirmDate);
                        if (response.data.confirmingTip != null) {
                            tv_validity.setVisibility(View.VISIBLE);
                            tv_validity.setText(response.data.confirmingTip);
                        } else {
                            tv_validity.setVisibility(View.GONE);
                        }
                    }

                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable error) {

            }
        });
    }

    @Override
    protected void setListener() {
        // Click handling for tv_add lives here because the binder wires only the back button.
        tv_add.setOnClickListener(view -> {
            if (cb_agree.isChecked() && cb_agree1.isChecked()) {

                RequestAuthStatus param = new RequestAuthStatus(getToken(), sp.getString("CUSTID"), "1004");
                ApiUtils.doPost(getContext(), ApiInit.AUTHCONFIRM, param, true, new ApiUtils.IResponse<RsponseString>() {
                    @Override
                    public void success(RsponseString response) {
                        if (response.isSucess()) {
                            // Opening the certification screen and then finishing removes this
                            // notice from the back stack.
                            UIManager.turnToAct(ProInvestCertInformActivity.this, InvestCertActivity.class);
                            finish();
                        } else {
                            showToast(response.message);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {

                    }
                });

            } else {
                // Either box unticked blocks the request and only shows a toast.
                showToastCode("请先阅读并勾选告知确认！");
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparent();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only the back button is routed here by the binder.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onNetChanged(boolean lost, boolean restored) {

    }
}
