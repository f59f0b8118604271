/*
 * Runs a consent step followed by face verification for a trade passed in by the previous screen.
 * The launching intent supplies reqSeq, tradeCode, signType, agreeId and prodId, and all five are
 * passed unchanged to whichever screen comes next. tv_auth becomes usable only once all three
 * agreement boxes are ticked. Tapping it requests camera, audio and storage permissions, posts the
 * user's token to fetch verification parameters, starts the face SDK, and on finish opens a
 * success or failure screen and closes this one. tv_code, gated by the same three boxes, leads
 * instead to a code-check screen.
 */
package com.wellebex.hyjj.ui.activity.faceauth;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.application.SoftApplication;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.utils.StringUtil;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

/**
 * 描述:人脸验证
 */
public class FaceAuthCheckActivity extends HyjjBasicActivity {
    /**
     * Set by the view binder before initView uses them; initView dereferences the checkboxes, so
     * binding has to happen first.
     */
    CheckBox cb_agree1;
    CheckBox cb_agree2;
    CheckBox cb_agree3;
    TextView tv_auth;
    //上个页面
    String reqSeq = "";
    String tradeCode = "";
    String signType = "";
    /**
     * agreeId and prodId keep "" unless the intent holds a non-empty value, while reqSeq,
     * tradeCode and signType take whatever the intent holds, including null.
     */
    String agreeId = "";
    String prodId = "";
    /**
     * One listener serves all three boxes and ignores which one changed, re-reading all three each
     * time. Ticking boxes 1 and 2 leaves tv_auth disabled, ticking 3 enables it, and unticking any
     * box disables it again. Until a box changes, tv_auth keeps the enabled state the layout gives
     * it.
     */
    CompoundButton.OnCheckedChangeListener agreeCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (cb_agree1.isChecked() && cb_agree2.isChecked() && cb_agree3.isChecked()) {
                tv_auth.setEnabled(true);
            } else {
                tv_auth.setEnabled(false);
            }
        }
    };
    @Override
    protected void setListener(){

    }
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_faceauth_check);
        SoftApplication.softApplication.addAct(getContext(), SoftApplication.tempAct);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        reqSeq = getIntent().getStringExtra("reqSeq");
        tradeCode = getIntent().getStringExtra("tradeCode");
        signType = getIntent().getStringExtra("signType");
        // A present but empty extra leaves the "" default in place, so later bundles never forward
        // null for agreeId or prodId.
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("agreeId"))) {
            agreeId = getIntent().getStringExtra("agreeId");
        }
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("prodId"))) {
            prodId = getIntent().getStringExtra("prodId");
        }
        cb_agree1.setOnCheckedChangeListener(agreeCheckListener);
        cb_agree2.setOnCheckedChangeListener(agreeCheckListener);
        cb_agree3.setOnCheckedChangeListener(agreeCheckListener);
        sp.putInt("autherror", 0);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    public void onClick(View v) {
        // Receives the clicks of all six views the binder registered; ids without a case here fall
        // through and do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_code:
                // tv_code is never disabled by the checkbox listener, so it checks the three boxes
                // itself before leaving.
                if (cb_agree1.isChecked() && cb_agree2.isChecked() && cb_agree3.isChecked()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("reqSeq", reqSeq);
                    bundle.putString("tradeCode", tradeCode);
                    bundle.putString("signType", signType);
                    bundle.putString("agreeId", agreeId);
                    bundle.putString("prodId", prodId);
                    UIManager.turnToAct(getContext(), CodeAuthCheckActivity.class, bundle);
                    // Finishing here means pressing back on the code-check screen does not return
                    // to this one.
                    finish();
                } else {
                    showToast("请阅读并勾选协议");
                }
                break;
            // Each agreement link opens the shared web view with its own URL under the "H5URL"
            // key. This screen stays open, so the ticked boxes survive the round trip.
            case R.id.tv_agree1:
                Bundle bundle = new Bundle();
                bundle.putString("H5URL", H5UrlConfig.FACEAUTHAGREE1);
                UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle);
                break;
            case R.id.tv_agree2:
                Bundle bundle22 = new Bundle();
                bundle22.putString("H5URL", H5UrlConfig.FACEAUTHAGREE2);
                UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle22);
                break;
            case R.id.tv_agree3:
                Bundle bundle33 = new Bundle();
                bundle33.putString("H5URL", H5UrlConfig.FACEAUTHAGREE3);
                UIManager.turnToAct(getContext(), PubWebViewActivity.class, bundle33);
                break;
            case R.id.tv_auth:
                // getTxfacecheck runs only when all four permissions are granted. Any refusal
                // shows a toast and goes no further.
                SoulPermission.getInstance().checkAndRequestPermissions(
                        Permissions.build(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                        new CheckRequestPermissionsListener() {
                            @Override
                            public void onAllPermissionOk(Permission[] allPermissions) {
                                getTxfacecheck();
                            }

                            @Override
                            public void onPermissionDenied(Permission[] refusedPermissions) {
                                showToast("获取权限失败");
                            }
                        });
                break;
        }
    }


    /**
     * 获取人脸验证参数
     */
    private void getTxfacecheck() {
        // The response fields are passed to openCloudFaceService by position. All eight are
        // Strings, so a swapped argument would still compile and would only show up as an SDK
        // login failure.
        RequestToken request = new RequestToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.TXFACECHECK, request, true,           new ApiUtils.IResponse<RsponseBean>() {
                    @Override
                    public void success(RsponseBean success) {
                        if (success.isSucess()) {
                            openCloudFaceService(
                                    success.data.faceId
                                    , success.data.agreementNo
                                    , success.data.openApiAppId
                                    , success.data.openApiNonce
                                    , success.data.openApiUserId
                                    , success.data.openApiSign
                                    , success.data.keyLicence
                                    , success.data.openApiAppVersion
                            );
                        } else {
                            // A response that is not successful shows the server's message, and
                            // the SDK is not started.
                            showToast(success.message);
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }
                }
        );
    }

    /**
     * 人脸
     *
     * @param faceId
     * @param agreementNo
     * @param openApiAppId
     * @param openApiNonce
     * @param openApiUserId
     * @param openApiSign
     * @param keyLicence
     * @param openApiAppVersion
     */
    public void openCloudFaceService(String faceId, String agreementNo, String openApiAppId, String openApiNonce, String openApiUserId, String openApiSign, String keyLicence, String openApiAppVersion) {
        // The dialog covers SDK initialisation; both login callbacks dismiss it before doing
        // anything else.
        showProgressDialog();
        final Bundle bundle = new Bundle();
        // InputData takes its arguments by position in an order different from this method's
        // parameters: the app version comes fourth here, but it is the last parameter of
        // openCloudFaceService. GRADE mode is passed just before keyLicence.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceId, //face_id
                agreementNo, //order_no
                openApiAppId, //appId
                openApiAppVersion,//版本号
                openApiNonce, //nonce
                openApiUserId, //uesr_id
                openApiSign, //sign
                FaceVerifyStatus.Mode.GRADE, keyLicence //keyLicence
        );
        // The SDK reads its settings from this bundle by key, so each key string must match
        // exactly what it expects.
        bundle.putSerializable("inputData", inputData);
        bundle.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_zh_cn"); //人脸SDK使用中文
        bundle.putString("colorMode", "white"); // SDK亮色(白色)主题
        bundle.putBoolean("videoUpload", false); //是否上传视频
        bundle.putBoolean("playVoice", false); //是否播放提示语音
        bundle.putString("customerTipsInLive", ""); //开启视频选项时方框内的提示语
        bundle.putString("customerTipsInUpload", ""); //开启视频选项时方框上方的提示语
        bundle.putString("customerLongTip", ""); //在检测前显示的一行提示语
        bundle.putString("compareType", "idCard"); //活体比对类型
        bundle.putBoolean("isEnableLog", true);
        WbCloudFaceVerifySdk.getInstance().initSdk(getContext(), bundle, new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {
                dismissProgressDialog();
                // Verification starts only inside onLoginSuccess, after initSdk has accepted the
                // bundle built above.
                WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(getContext(), new WbCloudFaceVerifyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        // reason stays "" unless the SDK reports an error whose description
                        // differs from the cancellation text. A null result and a user cancel
                        // therefore both reach the failure screen with an empty reason.
                        String reason = "";
                        if (result != null) {
                            if (result.isSuccess()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("reqSeq", reqSeq);
                                bundle.putString("tradeCode", tradeCode);
                                bundle.putString("signType", signType);
                                bundle.putString("agreeId", agreeId);
                                bundle.putString("prodId", prodId);
                                UIManager.turnToAct(getContext(), FaceAuthSucessActivity.class, bundle);
                                finish();
                            } else {
                                WbFaceError error = result.getError();
                                if (error != null) {
                                    String errorDesc = error.getDesc();
                                    // An error whose description equals the cancellation text
                                    // leaves reason empty. Any other description, for example a
                                    // liveness failure, is forwarded as the reason.
                                    if (!errorDesc.equals("用户取消")) {
                                        reason = errorDesc;
                                    }
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("reqSeq", reqSeq);
                                bundle.putString("tradeCode", tradeCode);
                                bundle.putString("signType", signType);
                                bundle.putString("agreeId", agreeId);
                                bundle.putString("prodId", prodId);
                                bundle.putString("reason", reason);
                                UIManager.turnToAct(getContext(), FaceAuthFailActivity.class, bundle);
                                finish();
                            }
                        } else {
                            // A null result is handled like a failure with no reason, so the user
                            // is always taken to a result screen.
                            Bundle bundle = new Bundle();
                            bundle.putString("reqSeq", reqSeq);
                            bundle.putString("tradeCode", tradeCode);
                            bundle.putString("signType", signType);
                            bundle.putString("agreeId", agreeId);
                            bundle.putString("prodId", prodId);
                            bundle.putString("reason", reason);
                            UIManager.turnToAct(getContext(), FaceAuthFailActivity.class, bundle);
                            finish();
                        }
                        //释放资源
                        WbCloudFaceVerifySdk.getInstance().release();
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                dismissProgressDialog();
                if (null != error) {
                    // Errors whose domain marks bad input parameters get their own toast prefix;
                    // every other error is shown as an SDK login failure with its description.
                    // This screen stays open either way, so the user can tap tv_auth again.
                    if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                        //传入参数有误
                        Toast.makeText(getApplicationContext(), "传入参数有误！" + error.getDesc(), Toast.LENGTH_SHORT).show();
                    } else {
                        //sdk返回错误
                        Toast.makeText(getContext(), "登录sdk失败！" + error.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "登录sdk失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
