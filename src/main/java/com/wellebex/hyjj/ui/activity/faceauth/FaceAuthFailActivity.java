/*
 * Shows why a face verification failed and lets the user retry or switch to code-based
 * verification. initView, or onNewIntent for an instance that is reused, reads the transaction
 * extras and splits the reason text into up to three lines with setShowReason. It also raises a
 * failure counter kept in sp; once the counter reaches 3, the retry button is swapped for the
 * password-auth button and the counter resets. Retrying calls getTxfacecheck, whose server
 * response feeds openCloudFaceService. That method starts the Tencent face SDK, runs verification,
 * and then opens the success screen, or this screen again with the same extras and the new reason.
 */
package com.wellebex.hyjj.ui.activity.faceauth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.application.SoftApplication;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.utils.StringUtil;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

public class FaceAuthFailActivity extends HyjjBasicActivity {
    /**
     * Transaction extras passed from screen to screen. agreeId and prodId keep the empty default
     * when their extra is absent or empty, while the others take whatever getStringExtra returns,
     * including null.
     */
    String reqSeq = "";
    String tradeCode = "";
    String signType = "";
    String agreeId = "";
    String prodId = "";
    String reason = "";
    TextView tv_reason1;
    TextView tv_reason2;
    TextView tv_reason3;
    TextView tv_next;
    TextView tv_pwd_auth;
    /**
     * Copy of the "autherror" preference, used only to decide which action button to show.
     */
    int autherror = 0;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_faceauth_fail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        reqSeq = getIntent().getStringExtra("reqSeq");
        tradeCode = getIntent().getStringExtra("tradeCode");
        signType = getIntent().getStringExtra("signType");
        reason = getIntent().getStringExtra("reason");
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("agreeId")))
            agreeId = getIntent().getStringExtra("agreeId");
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("prodId")))
            prodId = getIntent().getStringExtra("prodId");
        setShowReason(reason);

        // The counter lives in sp, so it persists across launches. Example: stored 0 becomes 1 and
        // shows retry; stored 2 becomes 3, which shows password auth and writes 0 back, so the
        // next failure starts again at 1.
        autherror = sp.getInt("autherror",0);
        autherror++;
        sp.putInt("autherror",autherror);
        if (autherror>=3){
            tv_next.setVisibility(View.GONE);
            tv_pwd_auth.setVisibility(View.VISIBLE);
            sp.putInt("autherror",0);
        }else {
            tv_next.setVisibility(View.VISIBLE);
            tv_pwd_auth.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so the getIntent calls below read the new extras instead of
        // the ones that started the activity. The rest repeats initView, including counting one
        // more failure.
        setIntent(intent);
        reqSeq = getIntent().getStringExtra("reqSeq");
        tradeCode = getIntent().getStringExtra("tradeCode");
        signType = getIntent().getStringExtra("signType");
        reason = getIntent().getStringExtra("reason");
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("agreeId")))
            agreeId = getIntent().getStringExtra("agreeId");
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("prodId")))
            prodId = getIntent().getStringExtra("prodId");
        setShowReason(reason);
        autherror = sp.getInt("autherror",0);
        autherror++;
        sp.putInt("autherror",autherror);
        if (autherror>=3){
            tv_next.setVisibility(View.GONE);
            tv_pwd_auth.setVisibility(View.VISIBLE);
            sp.putInt("autherror",0);
        }else {
            tv_next.setVisibility(View.VISIBLE);
            tv_pwd_auth.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the reason on its first two semicolons. Example: "a;b;c;d" gives lines "a", "b" and
     * "cd"; "a;b" gives "a" and "b" with line three hidden; "a;" gives "a" and an empty but
     * visible second line. An empty or null reason hides all three lines.
     */
    private void setShowReason(String reason) {
        if (StringUtil.isEmpty(reason)) {
            tv_reason1.setVisibility(View.GONE);
            tv_reason2.setVisibility(View.GONE);
            tv_reason3.setVisibility(View.GONE);
            return;
        }
        if (reason.contains(";")) {
            //包含;
            int firstSemicolon = reason.indexOf(";");
            String firstLine = reason.substring(0, firstSemicolon);
            String rest = reason.substring(firstSemicolon + 1);
            if (rest.contains(";")) {
                //包含两个;
                int secondSemicolon = rest.indexOf(";");
                String secondLine = rest.substring(0,secondSemicolon);
                // Everything after the second semicolon goes on the third line with any further
                // semicolons removed, so at most three lines ever show.
                String thirdLine = rest.substring(secondSemicolon+1).replaceAll(";","");
                tv_reason1.setText(firstLine);
                tv_reason2.setText(secondLine);
                tv_reason3.setText(thirdLine);
                tv_reason1.setVisibility(View.VISIBLE);
                tv_reason2.setVisibility(View.VISIBLE);
                tv_reason3.setVisibility(View.VISIBLE);
                return;
            } else {
                tv_reason1.setText(firstLine);
                tv_reason2.setText(rest);
                tv_reason1.setVisibility(View.VISIBLE);
                tv_reason2.setVisibility(View.VISIBLE);
                tv_reason3.setVisibility(View.GONE);
                return;
            }
        } else {
            // With no semicolon, the whole text goes on the first line.
            tv_reason1.setText(reason);
            tv_reason1.setVisibility(View.VISIBLE);
            tv_reason2.setVisibility(View.GONE);
            tv_reason3.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                // Back closes the activity held in tempAct through the application as well as this
                // screen; iv_back also hides the keyboard first.
                SoftApplication.softApplication.finishAct(SoftApplication.tempAct);
                finish();
                break;
            case R.id.tv_back:
                SoftApplication.softApplication.finishAct(SoftApplication.tempAct);
                finish();
                break;
            case R.id.tv_next:
                // Retry asks the server for fresh SDK credentials instead of reusing earlier ones.
                getTxfacecheck();//刷新再刷
                break;
            case R.id.tv_pwd_auth:
                // Unlike the success path, this forwards the reason too, so the code-auth screen
                // receives the same six extras this screen got.
                Bundle bundle = new Bundle();
                bundle.putString("reqSeq", reqSeq);
                bundle.putString("tradeCode", tradeCode);
                bundle.putString("signType", signType);
                bundle.putString("agreeId", agreeId);
                bundle.putString("prodId", prodId);
                bundle.putString("reason", reason);
                UIManager.turnToAct(getContext(), CodeAuthCheckActivity.class,bundle);

                SoftApplication.softApplication.finishAct(SoftApplication.tempAct);
                finish();
                break;
        }
    }

    private void getTxfacecheck() {
        // Posts the user's token to TXFACECHECK. On a success response, the data fields are the
        // SDK credentials; otherwise the server's message is shown as a toast.
        RequestToken requestToken = new RequestToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.TXFACECHECK, requestToken, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {
                    // Arguments go in openCloudFaceService's parameter order, which InputData then
                    // reorders: the app version moves from last to fourth.
                    openCloudFaceService(response.data.faceId,
                            response.data.agreementNo,
                            response.data.openApiAppId,
                            response.data.openApiNonce,
                            response.data.openApiUserId,
                            response.data.openApiSign,
                            response.data.keyLicence,
                            response.data.openApiAppVersion);
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable cause) {

            }


        });
    }

    public void openCloudFaceService(String faceId
            ,String agreementNo
            ,String openApiAppId
            ,String openApiNonce
            ,String openApiUserId
            ,String openApiSign
            ,String keyLicence
            ,String openApiAppVersion) {
        // The progress dialog shown here is dismissed in both login callbacks, success or failure.
        showProgressDialog();
        Bundle data = new Bundle();
        // InputData takes faceId, agreementNo, appId, appVersion, nonce, userId, sign, the GRADE
        // verification mode and the licence, in that order, which differs from this method's
        // parameter order.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceId
                , agreementNo
                , openApiAppId
                , openApiAppVersion
                , openApiNonce
                , openApiUserId
                , openApiSign
                , FaceVerifyStatus.Mode.GRADE
                , keyLicence
        ); // 传入获取到的数据
        //传递用户信息
        data.putSerializable("inputData", inputData);
        //传递语言信息
        data.putString("WBFaceVerifyLanguage",
                "WBFaceVerifyLanguage_zh_cn");
        //传递颜色信息
        data.putString("colorMode",
                "white");
        //设置是否录像和是否语音
        data.putBoolean("videoUpload",
                false);
        data.putBoolean("playVoice", false);
        // 自定义提示，传""时使用默认提示
        data.putString("customerTipsInLive", "");
        data.putString("customerTipsInUpload", "");
        //自定义显示在右下角的text，正常为空即可
        data.putString("customerLongTip", "");
        // 设置活体检测比对的方式
        // idCard 用于身份证比对验证
        data.putString("compareType",
                "idCard");
        //设置开启或者关闭打印日志
        data.putBoolean("isEnableLog", true);
        // initSdk logs in asynchronously, and verification starts only from onLoginSuccess, so
        // nothing runs the check if login fails.
        WbCloudFaceVerifySdk.getInstance().initSdk(getContext(), data, new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {
                dismissProgressDialog();
                WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(getContext(), new WbCloudFaceVerifyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        // reason stays empty for a null result or for a cancellation, so the next
                        // failure screen hides all its reason lines.
                        String reason = "";
                        if (result != null) {
                            // On success, the extras without reason go to FaceAuthSucessActivity,
                            // and both tempAct and this screen are closed.
                            if (result.isSuccess()) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("reqSeq", reqSeq);
                                bundle1.putString("tradeCode", tradeCode);
                                bundle1.putString("signType", signType);
                                bundle1.putString("agreeId", agreeId);
                                bundle1.putString("prodId", prodId);
                                UIManager.turnToAct(getContext(), FaceAuthSucessActivity.class, bundle1);
                                SoftApplication.softApplication.finishAct(SoftApplication.tempAct);
                                finish();
                            } else {
                                // On failure, the SDK error description becomes the reason unless
                                // it equals the cancel text. This activity is then launched again
                                // with that reason.
                                WbFaceError error = result.getError();
                                if (error != null) {
                                    // 用户取消时不显示原因
                                    if (!error.getDesc().equals("用户取消")){
                                        reason = error.getDesc();
                                    }
                                }
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("reqSeq", reqSeq);
                                bundle1.putString("tradeCode", tradeCode);
                                bundle1.putString("signType", signType);
                                bundle1.putString("agreeId", agreeId);
                                bundle1.putString("prodId", prodId);
                                bundle1.putString("reason", reason);
                                UIManager.turnToAct(getContext(), FaceAuthFailActivity.class, bundle1);
                                SoftApplication.softApplication.finishAct(SoftApplication.tempAct);
                            }

                        } else {
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("reqSeq", reqSeq);
                            bundle1.putString("tradeCode", tradeCode);
                            bundle1.putString("signType", signType);
                            bundle1.putString("agreeId", agreeId);
                            bundle1.putString("prodId", prodId);
                            bundle1.putString("reason", reason);
                            UIManager.turnToAct(getContext(), FaceAuthFailActivity.class, bundle1);
                            SoftApplication.softApplication.finishAct(SoftApplication.tempAct);
                        }
                        // The SDK is released after every outcome (success, failure or null
                        // result), so the next retry starts again from initSdk.
                        WbCloudFaceVerifySdk.getInstance().release();
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                dismissProgressDialog();
                if (error != null){
                    // A parameter-domain error gets its own message; any other login error gets a
                    // generic one. Both append the SDK description, and a null error shows the
                    // generic text alone.
                    if (error.getDomain().equals("WBFaceErrorDomainParams")){
                        Toast.makeText(getApplicationContext(),"传入参数有误！"+error.getDesc(),Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getContext(),"登录刷脸sdk失败！"+error.getDesc(),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getContext(),"登录刷脸sdk失败！",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


}
