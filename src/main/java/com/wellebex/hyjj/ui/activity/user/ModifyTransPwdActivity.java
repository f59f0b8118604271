/*
 * Screen for changing the transaction password: the user types the old password, the new one twice
 * and an SMS code, then submits them in one request. onClick dispatches taps to navigation, the
 * three show/hide toggles, getCode and modifyPwd. getCode asks the server to text a code to the
 * phone stored under PHONE and starts the button countdown on success. modifyPwd validates the
 * inputs locally in a fixed order and stops at the first failure with a toast. It then posts the
 * change and opens the shared result screen with type 5. A rejection about the code turns the code
 * label red, and typing in the code field turns it dark again.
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
 * 修改资金密码（交易密码）
 *
 */
public class ModifyTransPwdActivity extends HyjjBasicActivity {

    ImageView iv_back;
    TextView tv_forget_pwd;
    EditTextWithDel et_old_pwd;
    EditTextWithDel et_new_pwd;
    EditTextWithDel et_new_pwd2;
    TextView submit;
    ImageView iv_open1;
    ImageView iv_close1;
    ImageView iv_open2;
    ImageView iv_close2;
    ImageView iv_open3;
    ImageView iv_close3;
    TextView tv_code_desc;
    EditTextWithDel et_code;
    TimeButton tv_send_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //覆盖该页面的录屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // FLAG_SECURE goes on the window before the base setup, so the system cannot capture
        // screenshots or recordings of the password screen.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setListener() {
        // Any text change in the code field resets the label color, undoing the red set after a
        // code-related rejection.
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_code_desc.setTextColor(Color.parseColor("#222222"));//输入验证码后，将标题颜色回复成黑色
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The countdown button gets its onDestroy before the activity's own teardown.
        tv_send_code.onDestroy();
        super.onDestroy();
    }


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_modify_transaction_pwd);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Forgot-password opens AuthenticationActivity with type 2 and finishes this screen,
            // so going back from there does not return here.
            case R.id.tv_forget_pwd:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                UIManager.turnToAct(getContext(), AuthenticationActivity.class, bundle);
                finish();
                break;
            // A visible open icon means the text is shown; tapping it masks the input and swaps to
            // the close icon. Close icons do the reverse with HideReturnsTransformationMethod,
            // which shows the characters.
            case R.id.iv_open1:
                iv_close1.setVisibility(View.VISIBLE);
                iv_open1.setVisibility(View.GONE);
                et_old_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // After the switch, the cursor is placed back at the end of the text; for an
                // 8-character entry the selection goes to index 8.
                et_old_pwd.setSelection(et_old_pwd.getText().toString().length());
                break;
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
            case R.id.iv_open3:
                iv_close3.setVisibility(View.VISIBLE);
                iv_open3.setVisibility(View.GONE);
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
            case R.id.tv_send_code:
                getCode();
                break;
        }
    }

    /**
     * Type 5 goes in the bundle under key type for the shared result activity; the phone screen
     * uses 6.
     */
    public void toResultPage() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 5);
        UIManager.turnToAct(getContext(), CommonCenterResultActivity.class, bundle);
        finish();
    }

    /**
     * 修改交易密码
     */
    public void modifyPwd() {

        // These values serve the equality checks below; the other checks read the fields again,
        // which returns the same text.
        String oldPwd = et_old_pwd.getText().toString();
        String newPwd = et_new_pwd.getText().toString();
        String newPwd2 = et_new_pwd2.getText().toString();



        if (StringUtil.isEmpty(et_old_pwd.getText().toString())) {
            showToast("请输入原密码");
            return;
        }
        // Only a lower bound is checked: a 5-character entry is rejected, while 6 or more passes
        // on to the pattern check.
        if (et_old_pwd.getText().toString().length() < 6) {
            showToast("请输入6位原密码");
            return;
        }

        // isTradePasswordVerify is applied to both the old and the new password, so an old
        // password failing that rule stops the change before the server is asked.
        if(!VerifyCheck.isTradePasswordVerify(et_old_pwd.getText().toString())){
            showToast("交易密码不能是连续、重复的数字");
            return;
        }

        if (StringUtil.isEmpty(et_new_pwd.getText().toString())) {
            showToast("请输入新密码");
            return;
        }
        if (et_new_pwd.getText().toString().length() < 6) {
            showToast("请输入6位新密码");
            return;
        }

        if(!VerifyCheck.isTradePasswordVerify(et_new_pwd.getText().toString())){
            showToast("交易密码不能是连续、重复的数字");
            return;
        }

        // Equality is checked before the confirmation field, so with old and new both 135790 the
        // same-password toast appears even when the confirmation is empty.
        if(oldPwd.equals(newPwd)){
            showToast("新密码不能和老密码相同");
            return;
        }
        if (StringUtil.isEmpty(et_new_pwd2.getText().toString())) {
            showToast("请再次输入新密码");
            return;
        }
        // The confirmation is compared exactly; new 135790 with confirmation 135791 stops here.
        if (!newPwd2.equals(newPwd)) {
            showToast("两次输入的新密码不一致");
            return;
        }
        if (StringUtil.isEmpty(et_code.getText().toString())) {
            showToast("请输入验证码");
            return;
        }
        // The request takes the token, the new and old passwords, the phone stored under PHONE and
        // the code, in that argument order.
        RequestModifyLoginPwd pwd = new RequestModifyLoginPwd(getToken(), newPwd, oldPwd, sp.getString("PHONE"), et_code.getText().toString());
        ApiUtils.doPost(getContext(), ApiInit.MODIFYTRADEPWD, pwd, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse bean) {
                if (bean.isSucess()) {
                    toResultPage();
                }else if(bean.message.contains("验证码")){
                    tv_code_desc.setTextColor(Color.parseColor("#FF1D1D"));
                    showToastCode(bean.message);
                }else {
                    showToast(bean.message);
                }
            }

            @Override
            public void failure(Throwable t) {

            }
        });
    }

    /**
     * 获取验证码
     */
    public void getCode() {

        // The code goes to the stored phone number rather than typed input, so nothing is checked
        // locally before sending; "2" and the token are passed with it.
        RequestMessage message = new RequestMessage("2", sp.getString("PHONE"), getToken());
        ApiUtils.doPost(getContext(), ApiInit.CUSTPWDYZM, message, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse bean) {
                // The countdown starts only on a success reply, with initTimer before init, the
                // same order as on the phone screen.
                if (bean.isSucess()) {
                    showToast("验证码已发送");
                    tv_send_code.initTimer();
                    tv_send_code.init();
                } else {
                    showToast(bean.message);
                }
            }

            @Override
            public void failure(Throwable t) {

            }
        });

    }


}
