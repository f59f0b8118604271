/*
 * A modal dialog that asks for the login password before the caller goes on. On OK, a non-empty
 * password is sent to the password-check endpoint together with the saved token. Only a successful
 * answer passes the clicked view to the caller's listener and then dismisses the dialog. The back
 * key and touches are consumed, so only the close icon or a successful check closes it. Two eye
 * icons switch the field between masked and plain text.
 */
package com.wellebex.hyjj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.application.SoftApplication;
import com.wellebex.hyjj.framework.UIManager;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.ui.activity.user.AuthenticationActivity;
import com.wellebex.hyjj.utils.StringUtil;
import com.wellebex.hyjj.utils.ToastUtil;

public class LoginPwdDialog extends Dialog {

    // 上下文对象
    private Activity mContext;
    // 确定按钮
    private TextView tv_ok;

    private EditText et_pwd;
    private ImageView iv_eyes_close, iv_eyes_open;
    private TextView tv_forget;
    private ImageView close;
    /**
     * Called only after the server accepts the password. A null listener still lets the dialog
     * dismiss.
     */
    private View.OnClickListener mListener;

    /**
     * An Activity is needed for its WindowManager and to start the forgot-password screen.
     */
    public LoginPwdDialog(Activity context, View.OnClickListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login_pwd);

        Window window = getWindow();
        // A transparent window background lets only the layout's own shape show.
        window.setBackgroundDrawableResource(R.color.transparent);
        // 获取和mContext对应的屏幕管理器
        WindowManager windowManager = mContext.getWindowManager();
        // 获取屏幕宽、高用
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For example, a 1080 px wide screen gives an 864 px dialog.
        lp.width = (int) (display.getWidth() * 0.8); // 设置宽度0.8
        window.setAttributes(lp);

        tv_ok = (TextView) findViewById(R.id.tv_ok);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        iv_eyes_open = (ImageView) findViewById(R.id.iv_eyes_open);
        iv_eyes_close = (ImageView) findViewById(R.id.iv_eyes_close);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putInt("type", 1);
                // The dialog stays open under the started screen. It has to be closed separately.
                UIManager.turnToAct(mContext, AuthenticationActivity.class, extras);
            }
        });
        iv_eyes_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open-eye icon means the text is plain. Tapping it masks the text and shows
                // the closed-eye icon.
                iv_eyes_close.setVisibility(View.VISIBLE);
                iv_eyes_open.setVisibility(View.GONE);
                et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Changing the transformation method can move the cursor, so the cursor is put
                // back at the end of the text.
                et_pwd.setSelection(et_pwd.getText().toString().length());
            }
        });
        iv_eyes_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_eyes_close.setVisibility(View.GONE);
                iv_eyes_open.setVisibility(View.VISIBLE);
                et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                et_pwd.setSelection(et_pwd.getText().toString().length());
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field shows a toast and sends no request.
                if (StringUtil.isEmpty(et_pwd.getText().toString())) {
                    ToastUtil.showShortToast(mContext, "请输入密码");
                } else {
                    checkPwd(et_pwd.getText().toString(), view);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽物理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so it cannot cancel the dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // A second show while the dialog is visible does nothing.
        if (isShowing()) {
            return;
        }
        super.show();
    }

    /**
     * Consuming every touch skips Dialog's default handling, which could cancel the dialog on an
     * outside touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 屏蔽点击屏幕关闭dialog
        return true;
    }

    /**
     * 验证密码是否正确
     */
    private void checkPwd(String pwd, View v) {
        // The token is read from the app's shared preferences under the key "TOKEN".
        RequestToken requestToken = new RequestToken(SoftApplication.softApplication.sp.getString("TOKEN"), pwd);
        ApiUtils.doPost(getContext(), ApiInit.CHECKLOGINPASSWORD, requestToken, true, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean object) {
                if (object.isSucess()) {
                    if (mListener != null) {
                        // v is the OK button from the click that started this check.
                        mListener.onClick(v);
                    }
                    dismiss();
                } else {
                    // A rejected password leaves the dialog open and shows the server's message.
                    ToastUtil.showShortToast(mContext, object.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }


}
