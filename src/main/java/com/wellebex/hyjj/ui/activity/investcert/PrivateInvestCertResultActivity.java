/*
 * Asks the server for the customer's certification result once the views are found, and shows its
 * expiry date. The request carries the token, the CUSTID preference and tradeCode(). The
 * re-certify button opens submitScreen(). Both are overridable hooks, so a subclass changes the
 * certification kind by overriding them alone.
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
 * 私募投资者认定结果: how long the certification is valid (QUERYAUTHRESULT), and a new
 * certification.
 */
public class PrivateInvestCertResultActivity extends HyjjBasicActivity {

    /**
     * Found in initView before the request is sent, because the success callback writes to it.
     */
    TextView tv_end;

    /** The certification's trade code: 1009 private investor. */
    protected String tradeCode() {
        return "1009";
    }

    /** Where a new certification is handed in. */
    protected Class<?> submitScreen() {
        return PrivateInvestCertSubmitActivity.class;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_invest_cert_plan_result);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_end = findViewById(R.id.tv_end);
        RequestAuthStatus request = new RequestAuthStatus(getToken(), sp.getString("CUSTID"), tradeCode());
        ApiUtils.doPost(getContext(), ApiInit.QUERYAUTHRESULT, request, false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                // A success without data leaves tv_end as the layout has it; only a refusal shows
                // a toast.
                if (response.isSucess() && response.data != null) {
                    // expirationDate is appended as the server sent it; if it is null, Java string
                    // joining shows the text null after the prefix.
                    tv_end.setText("有效期至：" + response.data.expirationDate);
                } else if (!response.isSucess()) {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable t) {
            }
        });
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_again_cognizance).setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarTransparent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_again_cognizance:
                // This screen closes after opening the submit screen, so going back from there
                // does not return to the old result.
                UIManager.turnToAct(getContext(), submitScreen());
                finish();
                break;
        }
    }
}
