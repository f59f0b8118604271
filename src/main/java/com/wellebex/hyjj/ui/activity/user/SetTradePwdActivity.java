/*
 * Collects a six-digit trade password in two steps, checks it, and posts it to one of two
 * endpoints chosen by the "type" intent extra. initView reads type, phone and verifyCode.
 * processLogic shows step one and wires the two password widgets: completing the first runs
 * VerifyCheck and moves to step two, while completing the second only stores the entry. Pressing
 * next calls setTradePwd, which compares the two entries before sending the request. The isPageOne
 * flag tells both the back button and the back key whether to close the screen or return to step
 * one.
 */
package com.wellebex.hyjj.ui.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.wellebex.hyjj.widget.LayoutPwdView;

public class SetTradePwdActivity extends HyjjBasicActivity {

    /**
     * A type of 0 sends only the password to the new-password endpoint, and any other value also
     * sends phone and verifyCode. After success, types 0 and 4 show ll_layout, and every other
     * type opens the result page.
     */
    int type = 0;
    /**
     * These stay empty when the extra is missing or empty.
     */
    String phone = "";
    String verifyCode = "";

    TextView tv_title;
    TextView tv_title_hint;
    TextView tv_next;
    RelativeLayout rl;
    LinearLayout ll_layout;

    LayoutPwdView pwd_layout;
    LayoutPwdView pwd_layout1;

    /**
     * password is set only after the first entry passes VerifyCheck; password2 is set whenever the
     * second widget completes.
     */
    String password;
    String password2;

    boolean isPageOne = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //禁止截屏预览，包括截屏预览
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_set_tradepwd);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra yields 0, which selects the new-password path.
        type = getIntent().getIntExtra("type", 0);

        if (StringUtil.isNotEmpty(getIntent().getStringExtra("phone")))
            phone = getIntent().getStringExtra("phone");
        if (StringUtil.isNotEmpty(getIntent().getStringExtra("verifyCode")))
            verifyCode = getIntent().getStringExtra("verifyCode");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusColor(getResources().getColor(R.color.color_title));
        rl.setVisibility(View.VISIBLE);

        step1();


        pwd_layout.setListener(new LayoutPwdView.SixPwdListener() {
            @Override
            public void onInputComplete(String pwd) {
                // A rejected pattern clears the first widget and hides the keyboard, so the user
                // stays on step one.
                if (!VerifyCheck.isTradePasswordVerify(pwd)) {
                    showToast("交易密码不能是连续、重复的数字");
                    pwd_layout.clearedit();
                    hideKeyboard();
                } else {
                    password = pwd;
                    step2();
                }
            }
        });
        pwd_layout1.setListener(new LayoutPwdView.SixPwdListener() {
            @Override
            public void onInputComplete(String pwd) {
                // The second entry is stored without any check here; the match against password
                // happens later, when next is pressed.
                password2 = pwd;
            }
        });

    }


    /**
     * Both widgets are cleared, so returning from step two discards the confirmation entry.
     */
    public void step1() {
        isPageOne = true;
        pwd_layout.setVisibility(View.VISIBLE);
        pwd_layout1.setVisibility(View.GONE);

        pwd_layout1.clearedit();
        pwd_layout.clearedit();

        tv_title.setText("设置交易密码");
        tv_title_hint.setText("为了您的支付安全，请设置6位数字交易密码");
        tv_next.setVisibility(View.GONE);
    }

    /**
     * The first widget's digits are wiped, but the accepted value is already kept in password.
     */
    public void step2() {
        isPageOne = false;
        pwd_layout.setVisibility(View.GONE);
        pwd_layout1.setVisibility(View.VISIBLE);

        pwd_layout.clearedit();
        pwd_layout1.clearedit();

        tv_title.setText("请再次交易密码");
        tv_title_hint.setText("交易密码不能是连续、重复的数字");
        tv_next.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // In step two, back returns to step one instead of closing the screen.
                if (isPageOne) {
                    finish();
                } else {
                    step1();
                }
                break;
            case R.id.bind_card:
                // Opens BindBankActivity and closes this screen.
                UIManager.turnToAct(getContext(), BindBankActivity.class);
                finish();
                break;
            case R.id.next:             // 设置交易密码
                hideKeyboard();
                setTradePwd();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Back is consumed; other keys reach the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (isPageOne) {
                    finish();
                } else {
                    step1();
                }
                // Returning true consumes the back key, so the default finish is skipped in step
                // two.
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            e.printStackTrace();
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 跳结果页
     */
    public void toResultPage(int page) {
        // The page value reaches CommonCenterResultActivity as its "type" extra.
        Bundle bundle = new Bundle();
        bundle.putInt("type", page);
        UIManager.turnToAct(getContext(), CommonCenterResultActivity.class, bundle);
        finish();
    }

    /**
     * 设置新密码
     */
    public void setTradePwd() {
        //校验密码
        if (!pwd_layout1.isComplete()) {
            // The completeness check comes first, so an unfinished second entry shows this message
            // rather than a mismatch.
            showToast("请输入6位密码");
            return;
        }
        // On a mismatch only the second widget is cleared; the first password is kept, so just the
        // confirmation is retyped.
        if (!password.equals(password2)) {
            showToast("两次密码输入不一致");
            pwd_layout1.clearedit();
            return;
        }

        //调接口
        RequestSetPwd requestSetPwd = null;
        String url = null;
        // isnew is true only on the type 0 path and is passed straight to doPost.
        boolean isnew = false;
        //上传页面传来的type
        if (type == 0) {
            isnew = true;
            url = ApiInit.SETTRADEPWDNEW;
            requestSetPwd = new RequestSetPwd(password);
        } else {
            url = ApiInit.SETTRADEPWD;
            requestSetPwd = new RequestSetPwd(phone, password, verifyCode);
        }
        // Both request variants carry the current token.
        requestSetPwd.setToken(getToken());
        ApiUtils.doPost(getContext(), url, requestSetPwd, true, isnew, new ApiUtils.IResponse<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSucess()) {
                    // For types 0 and 4, isPageOne is set back to true, so a later back press
                    // closes the screen.
                    if (type == 4 || type == 0) { // 设置交易密码
                        isPageOne = true;
                        ll_layout.setVisibility(View.VISIBLE);
                    } else {
                        toResultPage(type);
                    }
                } else {
                    // When the server reports failure, its message is shown and the entered
                    // passwords are left in place.
                    showToast(response.message);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });

    }
}
