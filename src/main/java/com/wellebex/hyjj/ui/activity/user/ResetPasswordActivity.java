/*
 * Lets the user choose a login password, either as a first-time setup when type is 0 or as a
 * forgotten-password reset for any other type. type, phone and verifyCode come from the launching
 * intent. The generated binder fills the view fields and routes every click to onClick. onClick
 * submits, goes back, or toggles plain-text display of either password field. setPassword checks
 * the input locally, posts it to one of two endpoints and, on success, opens the result page with
 * the same type.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Bundle;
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
import com.wellebex.hyjj.network.request.RequestSetPwd;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.utils.VerifyCheck;
import com.wellebex.hyjj.widget.EditTextWithDel;

/*
*登录密码设置(重设)
 */
public class ResetPasswordActivity extends HyjjBasicActivity {
    /**
     * Fields are package-private so the generated binder can assign and clear them.
     */
    EditTextWithDel et_pwd;
    EditTextWithDel et_pwd_again;
    TextView tv_title;
    ImageView iv_open1;
    ImageView iv_close1;
    ImageView iv_open2;
    ImageView iv_close2;
    /**
     * Stays null when the intent extra is missing or empty, because initView assigns only
     * non-empty values.
     */
    String phone;
    //验证码
    String verifyCode;
    //0,设置登录密码；其他，重设登录密码(忘记密码)
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the password entry out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra defaults to 0, which selects setup mode.
        type = getIntent().getIntExtra("type", 0);
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("phone"))) {
            phone = getIntent().getStringExtra("phone");
        }
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("verifyCode"))) {
            verifyCode = getIntent().getStringExtra("verifyCode");
        }
        // Only 0 versus any other value matters, matching the branch in setPassword.
        if(type==0){
            tv_title.setText("请设置您的密码");
        }else{
            tv_title.setText("请重新设置您的密码");
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_set_password);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    /**
     * Left empty because clicks are wired by the generated binder.
     */
    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                setPassword();
                break;
            case R.id.iv_back:
                finish();
                break;
            // The closed-eye icon reveals the text: the icons swap and
            // HideReturnsTransformationMethod shows the characters as typed.
            case R.id.iv_close1:
                iv_open1.setVisibility(View.VISIBLE);
                iv_close1.setVisibility(View.GONE);
                et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Puts the cursor back at the end after the display changes, for example at
                // position 8 for an 8-character entry.
                et_pwd.setSelection(et_pwd.getText().toString().length());
                break;
            // The open-eye icon reverses the toggle and masks the text again.
            case R.id.iv_open1:
                iv_open1.setVisibility(View.GONE);
                iv_close1.setVisibility(View.VISIBLE);
                et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                et_pwd.setSelection(et_pwd.getText().toString().length());
                break;
            // The same toggle for the confirmation field, using its own pair of icons.
            case R.id.iv_close2:
                iv_open2.setVisibility(View.VISIBLE);
                iv_close2.setVisibility(View.GONE);
                et_pwd_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                et_pwd_again.setSelection(et_pwd_again.getText().toString().length());
                break;
            case R.id.iv_open2:
                iv_open2.setVisibility(View.GONE);
                iv_close2.setVisibility(View.VISIBLE);
                et_pwd_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                et_pwd_again.setSelection(et_pwd_again.getText().toString().length());
                break;
            default:
                break;
        }
    }

    /**
     * Passes the mode on as the result page's type and finishes, so Back does not return to this
     * form.
     */
    public void toResultPage(int intExtra) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", intExtra);
        UIManager.turnToAct(getContext(), CommonCenterResultActivity.class, bundle);
        finish();
    }

    /*
    设置密码
     */
    public void setPassword() {
        // Checks run in order: empty, length, character mix, empty confirmation, then mismatch.
        // The first failure shows a toast and stops.
        if(StringUtil.isEmpty(et_pwd.getText().toString())){
            showToast("请输入新密码");
            return;
        }
        // Length must be 8 to 16 inclusive, so a 7-character or 17-character entry fails here.
        if(et_pwd.getText().toString().length()<8||et_pwd.getText().toString().length()>16){
            showToast("长度为8-16位字符，必须包含字母、数字、符号(如：!@#$%^&*_=-)中至少2种");
            return;
        }
        if(!VerifyCheck.isPasswordVerifyMulti(et_pwd.getText().toString())){
            showToast("长度为8-16位字符，必须包含字母、数字、符号(如：!@#$%^&*_=-)中至少2种");
            return;
        }
        if(StringUtil.isEmpty(et_pwd_again.getText().toString())){
            showToast("请再次输入新密码");
            return;
        }
        // Comparison is exact and case-sensitive, so "Abc12345" and "abc12345" do not match.
        if(!et_pwd.getText().toString().equals(et_pwd_again.getText().toString())){
            showToast("两次密码输入不一致");
            return;
        }

        String path;
        RequestSetPwd requestSetPwd;
        // Setup sends the session token and "1" to SETLOGINPWD. A reset sends no token and "2" to
        // FORGETPWD.
        if(type==0){
            path= ApiInit.SETLOGINPWD;
            requestSetPwd=new RequestSetPwd(getToken(),phone,et_pwd.getText().toString(),verifyCode,"1");
        }else{
            path= ApiInit.FORGETPWD;
            requestSetPwd=new RequestSetPwd(phone,et_pwd.getText().toString(),verifyCode,"2");
        }


        ApiUtils.doPost(getContext(), path, requestSetPwd, true,new ApiUtils.IResponse<BaseResponse>(){

            @Override
            public void success(BaseResponse resp) {
                // A response that arrives but is not successful shows the server's message and
                // keeps the user on the form.
                if (resp.isSucess()) {
                    toResultPage(type);
                }else{
                    showToast(resp.message);
                }
            }

            @Override
            public void failure(Throwable ex) {

            }
        });
    }

}
