/*
 * Runs a check with an SMS code and a trade password for the request named by reqSeq. initView
 * reads the request data from the intent, attaches one shared TextWatcher to both inputs and
 * queries the customer info, which fills the name, certificate, card and phone views. The user
 * must first request a code, which sets isSend, and then submit through checkCode, which posts the
 * phone, code, password and token. On success it opens FaceAuthSucessActivity with the request
 * extras; on the third response with code 6666 it opens FaceAuthFailEndActivity instead. All
 * clicks arrive through onClick, keyed by view id.
 */
package com.wellebex.hyjj.ui.activity.faceauth;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.application.SoftApplication;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestBaiduFace;
import com.wellebex.hyjj.network.request.RequestLogin;
import com.wellebex.hyjj.network.request.RequestMessage;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;
import com.wellebex.hyjj.ui.activity.user.AuthenticationActivity;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.utils.ToastUtil;
import com.wellebex.hyjj.widget.TimeButton1;

public class CodeAuthCheckActivity extends HyjjBasicActivity {
    /**
     * These four are filled only by a successful getCustomerInfo response; checkCode later sends
     * phone from here.
     */
    String idname = "";//客户姓名
    String idno = "";//证件号码
    String bankNo = "";//银行卡号
    String phone = "";//手机号

    @Bind(R.id.tv_name)
    TextView tv_name;

    @Bind(R.id.tv_cert_type)
    TextView tv_cert_type;

    @Bind(R.id.tv_cardno)
    TextView tv_cardno;

    @Bind(R.id.tv_phone)
    TextView tv_phone;

    @Bind(R.id.tv_auth)
    TextView tv_auth;

    @Bind(R.id.et_code)
    EditText et_code;

    @Bind(R.id.et_pwd)
    EditText et_pwd;

    @Bind(R.id.iv_open)
    ImageView iv_open;

    @Bind(R.id.iv_close)
    ImageView iv_close;

    @Bind(R.id.tv_send_code)
    TimeButton1 tv_send_code;


    String certificateName = "";//证件类型

    /**
     * Read from intent extras in initView and passed unchanged to the next screen; reason goes
     * only to the failure screen.
     */
    String reqSeq = "";
    String tradeCode = "";
    String signType = "";
    String agreeId = "";
    String prodId = "";
    String reason = "";
    /**
     * Set only after a successful code request, and checkCode refuses to submit while it is false;
     * nothing resets it.
     */
    boolean isSend = false;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_codeauth_check);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getStringExtra returns null for a missing key, so any absent extra replaces the
        // empty-string default with null.
        reqSeq = getIntent().getStringExtra("reqSeq");
        tradeCode = getIntent().getStringExtra("tradeCode");
        signType = getIntent().getStringExtra("signType");
        agreeId = getIntent().getStringExtra("agreeId");
        prodId = getIntent().getStringExtra("prodId");
        reason = getIntent().getStringExtra("reason");

        // One watcher instance serves both fields, because its check reads both inputs rather than
        // the changed text.
        et_code.addTextChangedListener(textWatcher);
        et_pwd.addTextChangedListener(textWatcher);

        getCustomerInfo();
    }





    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                SoftApplication.softApplication.finishAct(SoftApplication.tempAct);
                finish();
                break;
            case R.id.tv_send_code:
                getCode();
                break;
            case R.id.tv_auth:
                checkCode();
                break;
            // Unlike the back case, finish is not called, so this screen stays open under
            // AuthenticationActivity.
            case R.id.tv_get_trade_pwd:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                UIManager.turnToAct(getContext(), AuthenticationActivity.class, bundle);
                break;

            // Tapping iv_open masks the password and swaps in iv_close; tapping iv_close shows it
            // as plain text. Setting the selection to the text length puts the cursor back at the
            // end after the transformation changes.
            case R.id.iv_open:
                iv_close.setVisibility(View.VISIBLE);
                iv_open.setVisibility(View.GONE);
                et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                et_pwd.setSelection(et_pwd.getText().toString().length());
                break;
            case R.id.iv_close:
                iv_open.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.GONE);
                et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                et_pwd.setSelection(et_pwd.getText().toString().length());
                break;
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: a code of "1234" with an empty password leaves tv_auth disabled. Typing one
            // password character enables it, and clearing either field disables it again.
            if (et_code.getText().toString().length() > 0 && et_pwd.getText().toString().length() > 0) {
                tv_auth.setEnabled(true);
            } else {
                tv_auth.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * 获取客户信息
     */
    private void getCustomerInfo() {
        // Posts the token and reqSeq. On a non-success response only the server message is shown,
        // and a transport failure does nothing.
        RequestBaiduFace request = new RequestBaiduFace(getToken(), reqSeq);
        ApiUtils.doPost(getContext(), ApiInit.QUERYCUSTOMERINFO, request, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                if (response.isSucess()) {
                    idname = response.data.investorName;
                    idno = response.data.certificateNo;
                    bankNo = response.data.bankNo;
                    phone = response.data.mobileNo;
                    certificateName = response.data.certificateName;

                    tv_name.setText(idname);
                    tv_cert_type.setText(certificateName);
                    tv_cardno.setText(idno);
                    tv_phone.setText(phone);
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /**
     * Reports the outcome for reqSeq, with the text and the "1"/"0" flag chosen from result and
     * signType attached. It navigates only when the post succeeds and result is true.
     */
    private void saveResult(final boolean result) {
        RequestBaiduFace request = new RequestBaiduFace(getToken(), reqSeq, result ? "成功" : "失败", result ? "1" : "0", "1");
        request.setSignType(signType);
        ApiUtils.doPost(getContext(), ApiInit.SAVEAUTOGRAPHRESULT, request, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    if (result) {
                        Bundle bundle = new Bundle();
                        // bcxy and redeem pass control to getTTDFile or getTTDFileRedeem without
                        // finishing. Any other signType opens the H5 page with the token and
                        // request fields in the query string and closes this screen.
                        if (signType.equals("bcxy")) {//获取成交单
                            getTTDFile(reqSeq, signType, agreeId);
                        } else if (signType.equals("redeem")) {//赎回成交单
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

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }


    /**
     * 在onDestroy中释放倒计时
     */
    @Override
    protected void onDestroy() {
        tv_send_code.onDestroy();
        super.onDestroy();
    }


    /**
     * 获取验证码
     */
    private void getCode() {
        // Sends whatever tv_phone shows, which holds the customer's number only after
        // getCustomerInfo has succeeded.
        RequestLogin request = new RequestLogin(tv_phone.getText().toString());//手机号
        ApiUtils.doPost(getContext(), ApiInit.SENDSMSTTDCHECK, request, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    isSend = true;
                    showToast("验证码已发送");
                    tv_send_code.initTimer();
                    tv_send_code.init();
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /**
     * 验证验证码
     */
    int codeerror = 0;
    public void checkCode() {
        // The guards run in order: a code must have been requested, then the code field and then
        // the password field must be non-empty. Only the first message uses ToastUtil directly.
        if (!isSend) {
            ToastUtil.showShortToast(getContext(), "请先获取验证码");
            return;
        }
        if (StringUtil.isEmpty(et_code.getText().toString())) {
            showToast("请输入验证码");
            return;
        }
        if (StringUtil.isEmpty(et_pwd.getText().toString())) {
            showToast("请输入交易密码");
            return;
        }
        // Uses the phone field rather than the tv_phone text that getCode sends; both come from
        // the same response value.
        RequestMessage request = new RequestMessage(phone, et_code.getText().toString());
        request.setTradePassword(et_pwd.getText().toString());//交易密码
        request.setToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.TTDCHECKSMSCODE, request, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("reqSeq", reqSeq);
                    bundle.putString("tradeCode", tradeCode);
                    bundle.putString("signType", signType);
                    bundle.putString("agreeId", agreeId);
                    bundle.putString("prodId", prodId);
                    UIManager.turnToAct(getContext(), FaceAuthSucessActivity.class, bundle);
                    finish();
                } else {
                    // Only code 6666 counts toward the limit, and other errors just show their
                    // message. Example: the first and second 6666 show the message and let the
                    // user retry. The third raises codeerror to 3, opens FaceAuthFailEndActivity
                    // with reason added and finishes, and the message is still shown.
                    if (response.code.equals("6666")) {
                        if (++codeerror >= 3) {
                            Bundle bundle = new Bundle();
                            bundle.putString("reqSeq", reqSeq);
                            bundle.putString("tradeCode", tradeCode);
                            bundle.putString("signType", signType);
                            bundle.putString("agreeId", agreeId);
                            bundle.putString("prodId", prodId);
                            bundle.putString("reason", reason);
                            UIManager.turnToAct(getContext(), FaceAuthFailEndActivity.class, bundle);
                            finish();
                        }

                    }
                    showToast(response.message);
                }
            }

            // A transport failure shows nothing and leaves codeerror unchanged, so it never counts
            // toward the limit.
            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

}
