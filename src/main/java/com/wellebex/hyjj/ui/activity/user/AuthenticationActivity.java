/*
 * Runs the phone verification step that comes before setting a login or trade password. The phone
 * field is prefilled, with the middle digits masked, from the launching intent or from stored
 * preferences. getCode asks the server to send an SMS code, and next submits the phone and code,
 * then on success opens the matching password screen and closes this one. One TextWatcher on both
 * fields keeps the send-code color and the next button's enabled state in step with field lengths
 * and the isSend flag. While the field shows a masked number, both requests use the real number
 * kept in phone.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestMessage;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.utils.VerifyCheck;
import com.wellebex.hyjj.widget.EditTextWithDel;
import com.wellebex.hyjj.widget.TimeButton;

/**
 * 认证
 */

public class AuthenticationActivity extends HyjjBasicActivity {
    EditTextWithDel et_phone;
    EditTextWithDel et_code;
    TimeButton tv_send_code;
    TextView tv_next;


    /**
     * Chooses the flow in next: 1 posts to FORGETPWDPRE, any other value posts to SETPWDPRE with
     * the token; 0 and 1 then open ResetPasswordActivity, anything else SetTradePwdActivity.
     */
    private int type;
    /**
     * Set only after a successful code request, so the next button stays disabled until then, even
     * when both fields look valid.
     */
    boolean isSend = false;
    /**
     * Real number behind a masked display; empty when neither the intent nor preferences supplied
     * one.
     */
    String phone = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_authentication);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {


        // The launching intent must carry extras, since getExtras() is dereferenced directly.
        type = getIntent().getExtras().getInt("type");
        // Watchers are registered before the prefill, so the setText calls below already run the
        // watcher's checks.
        et_phone.addTextChangedListener(textWatcher);
        et_code.addTextChangedListener(textWatcher);
        // With the "bundle" flag the number comes from the intent's "phone" extra, otherwise from
        // the stored "PHONE" preference.
        if (getIntent().getBooleanExtra("bundle", false)) {
            if (StringUtil.isNotEmpty(getIntent().getExtras().getString("phone"))) {

                phone = getIntent().getExtras().getString("phone");
                // Masks the middle four of eleven digits, e.g. 12345678901 shows as 123****8901,
                // while the unmasked value stays in phone.
                et_phone.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})",
                        "$1****$2"));

            } else {
                phone = "";
                et_phone.setText("");
            }
        }
        else {
            if (StringUtil.isNotEmpty(sp.getString("PHONE"))) {
                phone = sp.getString("PHONE");
                et_phone.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})",
                        "$1****$2"));

            } else {
                phone = "";
                et_phone.setText("");
            }
        }
        et_phone.setSelection(et_phone.getText().toString().length());
        et_code.setText("");
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    public void onClick(View view) {
        hideKeyboard();
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.tv_send_code: {
                getCode();
                break;
            }
            case R.id.tv_next: {

                next();
                break;
            }

        }
    }

    public void getCode() {
        String phoneNum = et_phone.getText().toString();
        // A '*' means the field still shows the masked prefill, so the stored real number is
        // checked and sent instead.
        if (et_phone.getText().toString().contains("*")) {
            phoneNum = phone;
        }
        if (StringUtil.isEmpty(phoneNum)) {
            showToast("请输入手机号");
            return;
        }
        if (!VerifyCheck.isMobileNO(phoneNum)) {
            showToast("手机号码格式错误");
            return;
        }
        RequestMessage requestMessage = new RequestMessage(phoneNum);
        ApiUtils.doPost(getContext(), ApiInit.SETPWDSENDMESSAGE, requestMessage, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse) {
                if (baseResponse.isSucess()) {
                    showToast("验证码已发送");
                    // Starts the button's countdown; with isSend now true, the check below enables
                    // next if a code of 4 or more characters is already typed.
                    tv_send_code.initTimer();
                    tv_send_code.init();
                    isSend = true;
                    if (et_phone.getText().toString().length() == 11 && et_code.getText().toString().length() >= 4 && isSend) {
                        tv_next.setEnabled(true);
                    } else {
                        tv_next.setEnabled(false);
                    }
                } else {
                    showToast(baseResponse.message);
                }
            }

            @Override
            public void failure(Throwable t) {

            }
        });
    }


    public void next() {

        String phoneNum = et_phone.getText().toString();
        if (et_phone.getText().toString().contains("*")) {
            phoneNum = phone;
        }
        if (StringUtil.isEmpty(phoneNum)) {
            showToast("请输入手机号");
            return;
        }
        if (!VerifyCheck.isMobileNO(phoneNum)) {
            showToast("手机号码格式错误");
            return;
        }
        if (StringUtil.isEmpty(et_code.getText().toString())) {
            showToast("请输入验证码");
            return;
        }


        RequestMessage requestMessage = new RequestMessage(phoneNum, et_code.getText().toString());
        String URL="";
        if(type==1){
            URL=ApiInit.FORGETPWDPRE;
        }else {
            URL=ApiInit.SETPWDPRE;
            requestMessage.setToken(getToken());
        }
        // Copy captured by the callback so the next screen gets the number chosen above, masked or
        // not.
        String finalNum = phoneNum;

        ApiUtils.doPost(getContext(), URL, requestMessage, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse) {
                if (baseResponse.isSucess()) {

                    Bundle bundle = new Bundle();

                    bundle.putInt("type", type);
                    bundle.putString("phone", finalNum);
                    // The code is read from the field again when the response arrives and passed
                    // on with the phone number.
                    bundle.putString("verifyCode", et_code.getText().toString());
                    if (type == 0||type==1) {
                        UIManager.turnToAct(getContext(), ResetPasswordActivity.class, bundle);
                    } else {
                        UIManager.turnToAct(getContext(), SetTradePwdActivity.class, bundle);
                    }


                    // Closes this screen so going back from the password screen does not return
                    // here.
                    finish();
                } else {
                    showToast(baseResponse.message);
                }
            }

            @Override
            public void failure(Throwable t) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        // Passes the teardown to the send-code button before the activity's own onDestroy.
        tv_send_code.onDestroy();
        super.onDestroy();
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit that changes the masked prefill's 11-character length clears the whole
            // field, so the user retypes a full number instead of editing stars; this setText runs
            // the watcher again.
            if (et_phone.getText().toString().length() != 11 && et_phone.getText().toString().contains("*")) {
                et_phone.setText("");
            }

            // Send-code text is highlighted only for an 11-character number while
            // tv_send_code.isNomal() is true.
            if (et_phone.getText().toString().length() == 11 && tv_send_code.isNomal()) {
                tv_send_code.setTextColor(getResources().getColor(R.color.text_rise));

            } else {
                tv_send_code.setTextColor(getResources().getColor(R.color.content_text5));
            }
            // Next needs an 11-character phone, a code of at least 4 characters and a code already
            // requested in this screen.
            if (et_phone.getText().toString().length() == 11 && et_code.getText().toString().length() >= 4 && isSend) {
                tv_next.setEnabled(true);
            } else {
                tv_next.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
