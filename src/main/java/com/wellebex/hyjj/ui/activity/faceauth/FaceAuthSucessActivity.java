/*
 * Ends a face-auth flow and sends the user on to the next signing step. initView copies request
 * details from the launching intent into fields. The next button then picks a route from signType:
 * "bcxy" and "redeem" go to getTTDFile and getTTDFileRedeem, and any other value opens the
 * TRANMATERIALS web page. saveResult posts an auth outcome to SAVEAUTOGRAPHRESULT and, on a
 * successful result, takes the same three-way route.
 */
package com.wellebex.hyjj.ui.activity.faceauth;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.application.SoftApplication;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestBaiduFace;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.utils.StringUtil;

public class FaceAuthSucessActivity extends HyjjBasicActivity {
    /**
     * Filled in initView and read by both the next branch and saveResult to build requests and the
     * web URL.
     */
    String reqSeq = "";
    String tradeCode = "";
    String signType = "";
    String agreeId = "";
    String prodId = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_faceauth_sucess);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        reqSeq = getIntent().getStringExtra("reqSeq");
        tradeCode = getIntent().getStringExtra("tradeCode");
        signType = getIntent().getStringExtra("signType");
        // agreeId and prodId change only when the extra is non-empty, so otherwise they stay ""
        // and the URL ends with an empty "&prodId=".
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("agreeId")))
            agreeId = getIntent().getStringExtra("agreeId");
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("prodId")))
            prodId = getIntent().getStringExtra("prodId");
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));

    }


    @Override
    @OnClick({R.id.iv_back, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                // Asks SoftApplication to finish the activity it keeps in tempAct, then finishes
                // this one, so back leaves both screens.
                SoftApplication.softApplication.finishAct(SoftApplication.tempAct);
                finish();
                break;
            case R.id.tv_next:
                Bundle bundle = new Bundle();
                // With signType "buy", reqSeq "R1" and no prodId, this falls to the last branch
                // and builds
                // TRANMATERIALS?hytoken=<token>&reqSeq=R1&tradCode=<tradeCode>&signType=buy&prodId=.
                // The query key is spelled tradCode. Only that web branch finishes this activity
                // here.
                if (signType.equals("bcxy")) {
                    getTTDFile(reqSeq, signType, agreeId);
                } else if (signType.equals("redeem")) {
                    getTTDFileRedeem(reqSeq, signType, agreeId);
                } else {
                    bundle.putString("H5URL", H5UrlConfig.TRANMATERIALS + "?hytoken=" + getToken() + "&reqSeq=" + reqSeq + "&tradCode=" + tradeCode + "&signType=" + signType + "&prodId=" + prodId);
                    UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                    finish();
                }
                break;
        }
    }

    private void saveResult(final boolean result) {
        // A true result sends "成功" with code "1", and false sends "失败" with "0". The last argument
        // is "1" either way.
        RequestBaiduFace requestBaiduFace = new RequestBaiduFace(getToken(), reqSeq, result ? "成功" : "失败", result ? "1" : "0", "1");
        requestBaiduFace.setSignType(signType);
        ApiUtils.doPost(getContext(), ApiInit.SAVEAUTOGRAPHRESULT, requestBaiduFace, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    // A false result is still saved, but nothing more happens after the save, and
                    // the user stays on this screen.
                    if (result) {
                        Bundle bundle = new Bundle();
                        if (signType.equals("bcxy")) {
                            getTTDFile(reqSeq, signType, agreeId);
                        } else if (signType.equals("redeem")) {
                            getTTDFileRedeem(reqSeq, signType, agreeId);
                        } else {
                            bundle.putString("H5URL", H5UrlConfig.TRANMATERIALS + "?hytoken=" + getToken() + "&reqSeq=" + reqSeq + "&tradCode=" + tradeCode + "&signType=" + signType + "&prodId=" + prodId);
                            UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                            finish();
                        }

                    }

                } else {
                    showToast(response.message);
                }
            }

            // Network failures are ignored, so no toast is shown and no navigation happens.
            @Override
            public void failure(Throwable e) {

            }

        });

    }

}
