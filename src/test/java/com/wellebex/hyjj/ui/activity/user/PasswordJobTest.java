/*
 * Drives the password and phone screens under Robolectric against the in-process server and then
 * reads that server's User record (loginPassword, tradePassword, mobile) to see what each step
 * really changed. Each test creates a customer and either starts the app as that customer or logs
 * in and opens one screen directly. It fills fields by view id, clicks, and waits on a toast or on
 * the screen finishing. Screens that ask for an SMS code wait until smsCode(mobile) holds the code
 * the server sent, then type it, or type a code known to differ from it. loginReply bypasses the
 * UI and posts a login, so a test can check which password the server now accepts.
 */
package com.wellebex.hyjj.ui.activity.user;

import static com.wellebex.hyjj.Screens.fromUserTab;
import static com.wellebex.hyjj.ui.activity.user.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.network.ApiInit;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.network.request.RequestLogin;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.server.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Passwords and phone. Changing the login or trade password with an SMS code the server
 * sent, a forgotten password reset by SMS, a first trade password, and a new phone number.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobTest {

    /** What the server answers to a login with this password. */
    private static RsponseBean loginReply(ModifyPasswordActivity screen, String mobile, String password) {
        // The IResponse callback may run off the test thread, so the reply goes into an
        // AtomicReference that the await below polls.
        AtomicReference<RsponseBean> reply = new AtomicReference<>();
        ApiUtils.doPost(screen, ApiInit.LOGINPASSWORD, new RequestLogin(mobile, password), false, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                // Only a success stores the reply. Any answer the server sends, whether it accepts
                // or refuses the password, arrives here as an RsponseBean.
                reply.set(response);
            }

            @Override
            public void failure(Throwable t) {
            }
        });
        // Blocks until the callback has stored a reply, so the value returned below is not null.
        await(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void changedLoginPasswordLogsInAndTheOldOneNoLonger() {
        User user = customer(false);
        // Reaches UserCenterActivity the way a user does, through the settings icon on the user
        // tab.
        UserCenterActivity center = fromUserTab(startAs(user).get(), R.id.iv_setting, UserCenterActivity.class);
        // Waits until the center shows the login-password status (去修改) before tapping, so the item
        // works on the user's loaded state.
        await(() -> "去修改".equals(text(center, R.id.tv_status_loginpwd)));
        tap(center, R.id.ll_item5);
        ModifyPasswordActivity screen = follow(center, ModifyPasswordActivity.class);
        type(screen, R.id.et_old_pwd, "abc12345");
        type(screen, R.id.et_new_pwd, "xyz98765");
        type(screen, R.id.et_new_pwd2, "xyz98765");
        click(screen, R.id.tv_send_code);
        // Both conditions are needed: a code stored for this mobile, and the send confirmed by its
        // toast.
        await(() -> smsCode(user.mobile) != null && "验证码已发送".equals(toast()));
        assertEquals("验证码已发送", toast());
        type(screen, R.id.et_code, smsCode(user.mobile));
        click(screen, R.id.submit);
        await(screen::isFinishing);

        CommonCenterResultActivity result = follow(screen, CommonCenterResultActivity.class);
        assertEquals("修改成功", text(result, R.id.tv_success));
        // The new password now logs in, and the old one is refused with the server's own message.
        assertTrue(loginReply(screen, user.mobile, "xyz98765").isSucess());
        assertEquals("登录密码错误", loginReply(screen, user.mobile, "abc12345").message);
    }

    @Test
    public void loginPasswordMistakesAreRefused() {
        User user = login(customer(false).mobile);
        ModifyPasswordActivity screen = open(ModifyPasswordActivity.class, intent(ModifyPasswordActivity.class));
        type(screen, R.id.et_old_pwd, "abc12345");
        type(screen, R.id.et_new_pwd, "xyz98765");
        // The two new fields differ by their last character, so the screen refuses the input with
        // its mismatch toast before anything is sent.
        type(screen, R.id.et_new_pwd2, "xyz98766");
        click(screen, R.id.submit);
        assertEquals("两次密码输入不一致", toast());

        // Eight digits and nothing else is one kind of character, and the rule below needs at
        // least two kinds.
        type(screen, R.id.et_new_pwd, "12345678");
        type(screen, R.id.et_new_pwd2, "12345678");
        click(screen, R.id.submit);
        assertEquals("长度为8-16位字符，必须包含字母、数字、符号(如：!@#$%^&*_=-)中至少2种", toast());

        // a code the server did not send: its message, the code label in red, the password kept
        type(screen, R.id.et_new_pwd, "xyz98765");
        type(screen, R.id.et_new_pwd2, "xyz98765");
        click(screen, R.id.tv_send_code);
        await(() -> smsCode(user.mobile) != null && "验证码已发送".equals(toast()));
        // Chooses a code that cannot match the sent one: 111111 when the server sent 000000,
        // otherwise 000000.
        type(screen, R.id.et_code, smsCode(user.mobile).equals("000000") ? "111111" : "000000");
        click(screen, R.id.submit);
        await(() -> "验证码错误".equals(toast()));
        assertEquals(Color.parseColor("#FF1D1D"), ((TextView) screen.findViewById(R.id.tv_code_desc)).getCurrentTextColor());
        // The refused code left the server's password at its starting value, the one typed as the
        // old password above.
        assertEquals("abc12345", user.loginPassword);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        User user = customer(false);
        Bundle extras = new Bundle();
        extras.putInt("type", 1);
        extras.putBoolean("bundle", true);
        extras.putString("phone", user.mobile);
        AuthenticationActivity auth = open(AuthenticationActivity.class, intent(AuthenticationActivity.class).putExtras(extras));
        // The phone is shown masked: the first three digits, four stars, then everything from the
        // eighth digit on. For example, 13712345678 shows as 137****5678.
        assertEquals(user.mobile.substring(0, 3) + "****" + user.mobile.substring(7), text(auth, R.id.et_phone));
        click(auth, R.id.tv_send_code);
        await(() -> smsCode(user.mobile) != null && "验证码已发送".equals(toast()));
        type(auth, R.id.et_code, smsCode(user.mobile));
        click(auth, R.id.tv_next);
        await(auth::isFinishing);

        ResetPasswordActivity reset = follow(auth, ResetPasswordActivity.class);
        assertEquals("请重新设置您的密码", text(reset, R.id.title));
        type(reset, R.id.et_pwd, "new12345");
        type(reset, R.id.et_pwd_again, "new12345");
        click(reset, R.id.submit);
        await(reset::isFinishing);
        follow(reset, CommonCenterResultActivity.class);
        // The reset took effect on the server record itself, not only in the screen's result.
        assertEquals("new12345", user.loginPassword);
    }

    @Test
    public void tradePasswordIsChangedBySmsCode() {
        User user = login(customer(false).mobile);
        ModifyTransPwdActivity screen = open(ModifyTransPwdActivity.class, intent(ModifyTransPwdActivity.class));
        type(screen, R.id.et_old_pwd, "147258");
        type(screen, R.id.et_new_pwd, "123456");
        click(screen, R.id.submit);
        // This is refused with only the new-password field filled and no code sent, so the digit
        // rule is applied to the first entry by itself.
        assertEquals("交易密码不能是连续、重复的数字", toast());

        type(screen, R.id.et_new_pwd, "258369");
        type(screen, R.id.et_new_pwd2, "258369");
        click(screen, R.id.tv_send_code);
        await(() -> smsCode(user.mobile) != null && "验证码已发送".equals(toast()));
        type(screen, R.id.et_code, smsCode(user.mobile));
        click(screen, R.id.submit);
        await(screen::isFinishing);
        // The shared result screen is titled for a trade-password change.
        assertEquals("修改交易密码", text(follow(screen, CommonCenterResultActivity.class), R.id.tv_title));
        assertEquals("258369", user.tradePassword);
    }

    @Test
    public void firstTradePasswordIsSetAndConfirmed() {
        User user = login(customer(true).mobile);
        SetTradePwdActivity screen = open(SetTradePwdActivity.class, intent(SetTradePwdActivity.class));
        // a volume key goes on to the system
        assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        typePwd(screen, R.id.pwd_layout, "111111");
        // Six repeated digits are refused as soon as they are entered, and the title stays on the
        // first step.
        assertEquals("交易密码不能是连续、重复的数字", toast());
        typePwd(screen, R.id.pwd_layout, "135790");
        // An accepted first entry moves the screen to its confirmation step, and the title asks
        // for the password again.
        assertEquals("请再次交易密码", text(screen, R.id.title));

        typePwd(screen, R.id.pwd_layout1, "135791");
        click(screen, R.id.next);
        // A confirmation one digit off is refused, and nothing reaches the server.
        assertEquals("两次密码输入不一致", toast());
        typePwd(screen, R.id.pwd_layout1, "135790");
        click(screen, R.id.next);
        // Waits for the server record instead of the UI, then lets the main looper settle before
        // checking that the result layout is shown.
        await(() -> "135790".equals(user.tradePassword));
        settle();
        assertTrue(screen.findViewById(R.id.ll_layout).isShown());
    }

    @Test
    public void phoneIsChangedWithCodeSentToTheNewNumber() {
        User user = login(customer(false).mobile);
        ModifyPhoneActivity screen = open(ModifyPhoneActivity.class, intent(ModifyPhoneActivity.class));
        type(screen, R.id.et_new_phone, "1234");
        click(screen, R.id.tv_send_code);
        // A four-digit number fails the phone format check, so no code is requested.
        assertEquals("新手机号码格式错误", toast());

        String newPhone = "13712345678";
        type(screen, R.id.et_new_phone, newPhone);
        click(screen, R.id.tv_send_code);
        await(() -> smsCode(newPhone) != null && "验证码已发送".equals(toast()));
        // Uses the same trick as the login-password test to submit a code that differs from the
        // one sent to the new number.
        type(screen, R.id.et_code, "000000".equals(smsCode(newPhone)) ? "111111" : "000000");
        click(screen, R.id.submit);
        await(() -> "验证码错误".equals(toast()));

        type(screen, R.id.et_code, smsCode(newPhone));
        click(screen, R.id.submit);
        await(screen::isFinishing);
        assertEquals("修改手机号", text(follow(screen, CommonCenterResultActivity.class), R.id.tv_title));
        // The record's mobile now holds the new number.
        assertEquals(newPhone, user.mobile);
        // The store finds the very same User under the new number, so the change re-keyed that
        // user rather than creating another.
        assertEquals(user, server().store().findUser(newPhone));
    }
}
