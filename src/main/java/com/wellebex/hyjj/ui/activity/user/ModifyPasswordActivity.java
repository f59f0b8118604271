/*
 * Lets a signed-in user change the login password. It checks the old password, the new password,
 * the repeated new password and a verification code on the device, then posts them with the
 * session token and the stored phone number, and on success opens a shared result screen. Every
 * button goes through onClick, which dispatches by view id to closing the screen, the show/hide
 * toggles, modifyPwd, getCode or the forgotten-password flow. tv_code_desc is shared between
 * flows: a server error about the code turns it red, and any edit of et_code turns it dark again.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestMessage;
import com.wellebex.hyjj.network.request.RequestModifyLoginPwd;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.utils.VerifyCheck;
import com.wellebex.hyjj.widget.EditTextWithDel;
import com.wellebex.hyjj.widget.TimeButton;

/**
 * 修改登录密码
 */
public class ModifyPasswordActivity extends HyjjBasicActivity {

    /**
     * Filled by the view binder before any callback runs, and package-private so that binder can
     * assign them.
     */
    ImageView iv_back;
    TextView tv_forget_pwd;
    EditTextWithDel et_old_pwd;
    EditTextWithDel et_new_pwd;
    EditTextWithDel et_new_pwd2;
    TextView submit;
    TextView tv_code_desc;
    /**
     * Each open/close icon pair belongs to one password field, and onClick shows one icon of the
     * pair and hides the other.
     */
    ImageView iv_open1;
    ImageView iv_close1;
    ImageView iv_open2;
    ImageView iv_close2;
    ImageView iv_open3;
    ImageView iv_close3;
    EditTextWithDel et_code;
    TimeButton tv_send_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is set before super.onCreate so the window is secure from its first frame,
        // which keeps typed passwords out of screenshots and the recent-apps preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_modify_password);
    }

    @Override
    protected void onDestroy() {
        // The code button gets its own teardown first, while tv_send_code is still set and before
        // the base class runs its onDestroy.
        tv_send_code.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the code field resets the hint text to dark. This undoes the red
                // that modifyPwd applies when the server rejects the code.
                tv_code_desc.setTextColor(Color.parseColor("#222222"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The open icon masks the field and swaps in the close icon. setSelection then puts
            // the cursor after the last character, for example at index 8 for an 8-character
            // entry, once the text is shown with the new transformation.
            case R.id.iv_open1:
                iv_close1.setVisibility(View.VISIBLE);
                iv_open1.setVisibility(View.GONE);
                et_old_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                et_old_pwd.setSelection(et_old_pwd.getText().toString().length());
                break;
            // The close icon shows the password as typed. HideReturnsTransformationMethod only
            // replaces carriage returns, so every other character is visible.
            case R.id.iv_close1:
                iv_open1.setVisibility(View.VISIBLE);
                iv_close1.setVisibility(View.GONE);
                et_old_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                et_old_pwd.setSelection(et_old_pwd.getText().toString().length());
                break;
            case R.id.iv_open2:
                iv_close2.setVisibility(View.VISIBLE);
                iv_open2.setVisibility(View.GONE);
                et_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                et_new_pwd.setSelection(et_new_pwd.getText().toString().length());
                break;
            case R.id.iv_close2:
                iv_open2.setVisibility(View.VISIBLE);
                iv_close2.setVisibility(View.GONE);
                et_new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                et_new_pwd.setSelection(et_new_pwd.getText().toString().length());
                break;
            // The third pair acts on the repeat field the same way as the other two pairs. Only
            // the order of the two visibility calls differs, and the end result is the same.
            case R.id.iv_open3:
                iv_open3.setVisibility(View.GONE);
                iv_close3.setVisibility(View.VISIBLE);
                et_new_pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                et_new_pwd2.setSelection(et_new_pwd2.getText().toString().length());
                break;
            case R.id.iv_close3:
                iv_open3.setVisibility(View.VISIBLE);
                iv_close3.setVisibility(View.GONE);
                et_new_pwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                et_new_pwd2.setSelection(et_new_pwd2.getText().toString().length());
                break;
            case R.id.submit:
                modifyPwd();
                break;
            // Opens AuthenticationActivity with type 1 and closes this screen, so pressing back
            // does not return to the half-filled form.
            case R.id.tv_forget_pwd:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                UIManager.turnToAct(getContext(), AuthenticationActivity.class, bundle);
                finish();
                break;
            case R.id.tv_send_code:
                getCode();
                break;
            default:
                break;
        }
    }

    //成功后跳转结果展示页面
    public void toResultPage() {
        // Passes type 4 to the result screen, and finish removes this form from the back stack so
        // back skips it.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 4);
        UIManager.turnToAct(getContext(), CommonCenterResultActivity.class, bundle);
        finish();
    }


    //修改登录密码
    public void modifyPwd() {
        // The checks run in order and only the first failure is shown; nothing is sent until all
        // pass. For example, an old password of "abc1234" (7 characters) fails the length check
        // and shows the 8-16 rule, while "abcdefgh" passes length and then depends on
        // isPasswordVerifyMulti.
        if (StringUtil.isEmpty(et_old_pwd.getText().toString())) {
            showToast("请输入原密码");
        } else if (et_old_pwd.getText().toString().length() < 8 || et_old_pwd.getText().toString().length() > 16) {
            showToast("长度为8-16位字符，必须包含字母、数字、符号(如：!@#$%^&*_=-)中至少2种");
        } else if (!VerifyCheck.isPasswordVerifyMulti(et_old_pwd.getText().toString())) {
            showToast("长度为8-16位字符，必须包含字母、数字、符号(如：!@#$%^&*_=-)中至少2种");
        } else if (StringUtil.isEmpty(et_new_pwd.getText().toString())) {
            showToast("请输入新密码");
        } else if (et_new_pwd.getText().toString().length() < 8 || et_new_pwd.getText().toString().length() > 16) {
            showToast("长度为8-16位字符，必须包含字母、数字、符号(如：!@#$%^&*_=-)中至少2种");
        } else if (!VerifyCheck.isPasswordVerifyMulti(et_new_pwd.getText().toString())) {
            showToast("长度为8-16位字符，必须包含字母、数字、符号(如：!@#$%^&*_=-)中至少2种");
        } else if (StringUtil.isEmpty(et_new_pwd2.getText().toString())) {
            showToast("请再次输入新密码");
        } else if (!et_new_pwd.getText().toString().equals(et_new_pwd2.getText().toString())) {
            showToast("两次密码输入不一致");
        } else if (StringUtil.isEmpty(et_code.getText().toString())) {
            showToast("请输入验证码");
        } else {

            // The argument order follows the constructor: token, new password, old password, the
            // phone read from sp under "PHONE", then the code.
            RequestModifyLoginPwd requestModifyLoginPwd = new RequestModifyLoginPwd(getToken(), et_new_pwd.getText().toString(),
                    et_old_pwd.getText().toString(), sp.getString("PHONE"), et_code.getText().toString());
            ApiUtils.doPost(getContext(), ApiInit.MODIFYLOGINPWD, requestModifyLoginPwd, true, new ApiUtils.IResponse<BaseResponse>() {
                @Override
                public void success(BaseResponse response) {
                    if (response.isSucess()) {
                        toResultPage();
                    } else {
                        // When the error message mentions the verification code, the hint turns
                        // red and showToastCode is used. Any other error gets a plain toast.
                        if(response.message.contains("验证码")){
                            tv_code_desc.setTextColor(Color.parseColor("#FF1D1D"));
                            showToastCode(response.message);
                        }else{
                            showToast(response.message);
                        }
                    }
                }

                // A network failure does nothing here, so the form stays as it was and no message
                // is shown.
                @Override
                public void failure(Throwable throwable) {

                }
            });
        }
    }

    //获取验证码
    public void getCode() {
        // Requests a code with type "1" for the phone stored under "PHONE", plus the token. No
        // field on this screen supplies the number.
        RequestMessage requestMessage = new RequestMessage("1", sp.getString("PHONE"), getToken());
        ApiUtils.doPost(getContext(), ApiInit.CUSTPWDYZM, requestMessage, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    showToast("验证码已发送");
                    // The countdown on the send button starts only after the server confirms
                    // sending, with initTimer running before init. On an error response the button
                    // is left as it was.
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

}
