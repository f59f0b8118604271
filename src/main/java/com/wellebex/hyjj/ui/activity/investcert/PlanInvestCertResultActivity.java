/*
 * Result screen for the row 2 certification on InvestCertActivity. While the view is set up,
 * getData posts the token, the stored CUSTID and the fixed code "1010", then writes the returned
 * expiry date into tv_end. The back icon closes the screen. tv_again_cognizance opens
 * PlanInvestCertSubmitActivity and closes this screen.
 */
package com.wellebex.hyjj.ui.activity.investcert;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestAuthStatus;
import com.wellebex.hyjj.network.response.RsponseBean;

/**
 * 认证结果页面
 */
public class PlanInvestCertResultActivity extends HyjjBasicActivity {
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://关闭
                finish();
                break;

            case R.id.tv_again_cognizance:
                UIManager.turnToAct(getContext(), PlanInvestCertSubmitActivity.class);
                // Finishing here takes the result screen out of the back stack, so leaving the
                // submit screen returns to whatever was below it, typically InvestCertActivity,
                // which re-queries on resume.
                finish();
                break;
        }
    }

    TextView   tv_end;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_invest_cert_plan_result);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {

        // Loading here runs once per creation, not on each resume, so tv_end is not refreshed when
        // the user returns to this screen.
        getData();

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparent();

    }

    @Override
    protected void setListener() {
    }

    private void getData() {
        // The extra "1010" argument is the only difference from the status query in
        // InvestCertActivity.
        final RequestAuthStatus request = new RequestAuthStatus(getToken(),sp.getString("CUSTID"),"1010");
        ApiUtils.doPost(getContext(), ApiInit.QUERYAUTHRESULT, request, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean bean) {
                // A successful reply may carry no data; the date is only shown when data is present.
                if (bean.isSucess()){
                    if (bean.data != null) tv_end.setText("有效期至："+bean.data.expirationDate);
                }else{
                    // An unsuccessful reply shows its message and leaves tv_end with its layout
                    // text.
                    showToast(bean.message);
                }
            }
            // Transport failures are ignored, so tv_end keeps its layout text.
            @Override
            public void failure(Throwable t) {
            }
        });

    }

    @Override
    public void onNetChanged(boolean lost, boolean restored) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
