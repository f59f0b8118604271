/*
 * Screen where a logged-in user replaces the stored phone number. It shows the current number from
 * preferences, sends an SMS code to a typed new number, and submits the code and number to the
 * server. Taps arrive in onClick, which hides the keyboard and dispatches to getMessage or
 * toModifyTellNo. On each resume, getUserName fetches the customer's investorName and keeps it in
 * a field that getMessage later puts into the SMS request, so the default name is sent until that
 * lookup succeeds. A successful change opens the shared result screen with type 6 and closes this
 * one.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestMessage;
import com.wellebex.hyjj.network.request.RequestModifyMobile;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.utils.VerifyCheck;
import com.wellebex.hyjj.widget.TimeButton;

public class ModifyPhoneActivity extends HyjjBasicActivity {

    TextView tv_phone;
    EditText et_new_phone;
    EditText et_code;
    TimeButton tv_send_code;
    /**
     * Fallback name sent with the SMS request; it is overwritten only when the profile lookup
     * returns a non-empty name.
     */
    String investorName="客户";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //覆盖该页面的录屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The window flag is set before the base class setup; with FLAG_SECURE the system blocks
        // screenshots and screen recording of this page.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_modify_phone);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Displays the current number saved under the PHONE key, the same key the
        // transaction-password screen reads for its SMS code.
        tv_phone.setText(sp.getString("PHONE"));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before dispatch on every click, back included.
        hideKeyboard();
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_code:
                //获取手机验证码
                getMessage();
                break;
            case R.id.submit:
                //修改手机号码
                toModifyTellNo();
                break;
        }
    }

    /**
     * 获取验证码
     */
    public void getMessage()
    {
        // Both checks run before any network call; an empty field or a number rejected by
        // isMobileNO shows a toast and sends nothing.
        if(StringUtil.isEmpty(et_new_phone.getText().toString()))
        {
            showToast("请输入新手机号");
            return;
        }

        if (!VerifyCheck.isMobileNO(et_new_phone.getText().toString())) {
            showToast("新手机号码格式错误");
            return;
        }
        // The request carries the new number, not the stored one, together with investorName as
        // fetched so far.
        RequestMessage message=new RequestMessage("3526","<SMS_APP_ID>", et_new_phone.getText().toString(),"modifytelnotonewverify",investorName);
        ApiUtils.doPost(getContext(), ApiInit.SENDMESSAGE, message, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse bean) {
                if(bean.isSucess()){
                    showToast("验证码已发送");
                    // The countdown on the send-code button starts only after the server confirms
                    // the send; on a refusal the server message is shown and the button is left as
                    // it was.
                    tv_send_code.initTimer();
                    tv_send_code.init();
                }else{
                    showToast(bean.message);
                }
            }
            @Override
            public void failure(Throwable t) {

            }
        });
    }

    public void toModifyTellNo()
    {

        if(StringUtil.isEmpty(et_new_phone.getText().toString()))
        {
            showToast("请输入新手机号");
            return;
        }

        if (!VerifyCheck.isMobileNO(et_new_phone.getText().toString())) {
            showToast("新手机号码格式错误");
            return;
        }

        // The code is only checked for being non-empty; whether it is correct is decided by the
        // server.
        if(StringUtil.isEmpty(et_code.getText().toString()))
        {
            showToast("请输入验证码");
            return;
        }

        RequestModifyMobile mobile=new RequestModifyMobile(et_code.getText().toString(),et_new_phone.getText().toString());
        // The session token is attached after construction rather than passed to the constructor.
        mobile.setToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.MODIFYBTELNO, mobile, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse bean) {
                if(bean.isSucess()){
                    // A success reply leaves through toResultPage; any other reply shows the
                    // server message and keeps the inputs for another try.
                    toResultPage();
                }else{
                    showToast(bean.message);
                }
            }

            @Override
            public void failure(Throwable t) {

            }
        });
    }

    public void toResultPage()
    {
        Bundle bundle=new Bundle();
        // Type 6 is passed under key type; the transaction-password screen passes 5 to the same
        // result activity.
        bundle.putInt("type",6);
        UIManager.turnToAct(getContext(), CommonCenterResultActivity.class, bundle);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserName();
    }

    @Override
    protected void onDestroy() {
        // The send-code button gets its onDestroy call before the activity's own teardown.
        tv_send_code.onDestroy();
        super.onDestroy();

    }

    public void getUserName(){
        // Without a token no lookup is made, and investorName keeps its current value.
        if(StringUtil.isEmpty(getToken())){
            return;
        }
        RequestToken requestToken = new RequestToken(getToken());
        ApiUtils.doPost(getContext(), ApiInit.QUERYCUSTINFOLIGHT, requestToken, false, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean bean) {
                if (bean.isSucess()) {
                    if(StringUtil.isNotEmpty(bean.data.custCustInfo.investorName)){
                        // A non-empty name is saved under USERNAME and kept in investorName for
                        // the next SMS request; an empty name changes neither.
                        sp.putString("USERNAME",bean.data.custCustInfo.investorName);
                        investorName=bean.data.custCustInfo.investorName;
                    }

                }
            }
            @Override
            public void failure(Throwable t) {

            }
        });
    }

}
