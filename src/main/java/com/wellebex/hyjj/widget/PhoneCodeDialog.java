/*
 * Sends an SMS code to the given phone, then checks the typed code with the server. Each request
 * carries the token read from the stored preferences. A successful send starts the button's timer.
 * A code the server accepts closes the dialog and runs next; a rejected one shows the server's
 * message and leaves the dialog open.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.application.SoftApplication;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestMessage;
import com.wellebex.hyjj.network.response.BaseResponse;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.utils.ToastUtil;

/**
 * Confirms the customer by an SMS code sent to the bound phone (OUTSENDMESSAGE) before a closing
 * step; once the server accepts the code (OUTSENDMESSAGECHECK) it closes and runs next.
 */
public class PhoneCodeDialog extends Dialog {

    private final Activity activity;
    private final String phone;
    /**
     * Used only for display; requests always go to phone.
     */
    private final String phoneHide;
    private final View.OnClickListener next;
    private TimeButton tv_send_code;
    private EditText et_code;

    /**
     * phone is where the code goes, phoneHide the masked number shown, next what follows a
     * correct code.
     */
    public PhoneCodeDialog(Activity activity, String phone, String phoneHide, View.OnClickListener next) {
        super(activity, R.style.mydialog);
        this.activity = activity;
        this.phone = phone;
        this.phoneHide = phoneHide;
        this.next = next;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone_code);
        ((TextView) findViewById(R.id.tv_phone)).setText(phoneHide);
        et_code = findViewById(R.id.et_code);
        tv_send_code = findViewById(R.id.tv_send_code);
        tv_send_code.setOnClickListener(v -> sendCode());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_ok).setOnClickListener(this::check);
        // Runs for every kind of dismissal, including after a correct code.
        setOnDismissListener(d -> tv_send_code.onDestroy());
    }

    private String token() {
        // Read on every request, so a token stored after the dialog opened is still picked up.
        return SoftApplication.softApplication.sp.getString("TOKEN");
    }

    private void sendCode() {
        RequestMessage request = new RequestMessage(phone);
        request.setToken(token());
        ApiUtils.doPost(activity, ApiInit.OUTSENDMESSAGE, request, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    ToastUtil.showToast(activity, "验证码已发送");
                    // The timer starts only once the server reports the code as sent.
                    tv_send_code.initTimer();
                    tv_send_code.init();
                } else {
                    ToastUtil.showToast(activity, response.message);
                }
            }

            @Override
            public void failure(Throwable t) {
            }
        });
    }

    private void check(final View view) {
        // An empty code is refused before any request is made.
        if (StringUtil.isEmpty(et_code.getText().toString())) {
            ToastUtil.showToast(activity, "请输入验证码");
            return;
        }
        RequestMessage request = new RequestMessage(phone, et_code.getText().toString());
        request.setToken(token());
        ApiUtils.doPost(activity, ApiInit.OUTSENDMESSAGECHECK, request, true, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    // Runs with the 确定 view as the argument; next must not be null.
                    dismiss();
                    next.onClick(view);
                } else {
                    ToastUtil.showToast(activity, response.message);
                }
            }

            @Override
            public void failure(Throwable t) {
            }
        });
    }
}
