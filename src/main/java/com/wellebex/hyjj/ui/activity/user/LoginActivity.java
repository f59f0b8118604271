/*
 * Checks the two fields, posts RequestLogin (with the device imei) to LOGINPASSWORD and, on a
 * response that carries a non-empty token, stores the session in sp, clears ApiUtils.relogin and
 * closes. Any other response shows its message and leaves the screen open, with sp unchanged.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.application.SoftApplication;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestLogin;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.utils.StringUtil;

/**
 * Log in by account (mobile number) and login password (LOGINPASSWORD). The session token and the
 * customer go into sp ("TOKEN", "CUSTID", "PHONE", "USERNAME"), where getToken() and isLogin()
 * read them; then the screen closes, back to the screen that sent the user here. goLogin() and a
 * relogin (ApiUtils.claLogin) open it.
 */
public class LoginActivity extends HyjjBasicActivity {
    EditText et_account, et_pwd;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView(Bundle bundle) {
        ((TextView) findViewById(R.id.tv_title)).setText("登录");
        et_account = findViewById(R.id.et_account);
        et_pwd = findViewById(R.id.et_pwd);
        // The last stored number is filled in, so a relogin after a session ends only asks for the
        // password.
        String phone = sp.getString("PHONE");
        if (StringUtil.isNotEmpty(phone)) {
            et_account.setText(phone);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle bundle) {
        setStatusColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_login:
                login();
                break;
        }
    }

    private void login() {
        // Only the account is trimmed; the password is sent exactly as typed, spaces included.
        String account = et_account.getText().toString().trim();
        String password = et_pwd.getText().toString();
        if (!StringUtil.isNotEmpty(account)) {
            showToast("请输入手机号");
            return;
        }
        if (!StringUtil.isNotEmpty(password)) {
            showToast("请输入登录密码");
            return;
        }
        hideKeyboard();
        RequestLogin request = new RequestLogin(account, password);
        request.setImei(SoftApplication.imei);
        ApiUtils.doPost(getContext(), ApiInit.LOGINPASSWORD, request, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                // A success flag alone is not enough: without data or a token nothing is stored
                // and the server's message is shown.
                if (!response.isSucess() || response.data == null || !StringUtil.isNotEmpty(response.data.token)) {
                    showToast(response.message);
                    return;
                }
                sp.putString("TOKEN", response.data.token);
                sp.putString("CUSTID", response.data.custId);
                // Without custCustInfo, PHONE and USERNAME keep the values from an earlier login.
                if (response.data.custCustInfo != null) {
                    sp.putString("PHONE", response.data.custCustInfo.mobileTelNo);
                    sp.putString("USERNAME", response.data.custCustInfo.investorName);
                }
                // Reset together with storing the token, so the relogin flag does not stay set
                // after a successful login.
                ApiUtils.relogin = false;
                // finish() returns to whichever screen started the login; no result is passed
                // back.
                finish();
            }

            @Override
            public void failure(Throwable t) {
            }
        });
    }
}
