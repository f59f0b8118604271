/*
 * Drives the trade face check under Robolectric. Each test logs a customer in, opens the check
 * screen with a trade's order in its extras, and walks either the face path or the
 * SMS-code-and-password path to the success or final fail screen. The face verify SDK returns a
 * failure until a test sets a passing result on its singleton. follow reads which screen each step
 * started.
 */
package com.wellebex.hyjj.ui.activity.user;

import static com.wellebex.hyjj.ui.activity.user.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.server.User;
import com.wellebex.hyjj.ui.activity.faceauth.CodeAuthCheckActivity;
import com.wellebex.hyjj.ui.activity.faceauth.FaceAuthCheckActivity;
import com.wellebex.hyjj.ui.activity.faceauth.FaceAuthFailActivity;
import com.wellebex.hyjj.ui.activity.faceauth.FaceAuthFailEndActivity;
import com.wellebex.hyjj.ui.activity.faceauth.FaceAuthSucessActivity;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Face check of a trade (as the trade's page opens it, with the trade's order). The
 * face-verify stand-in passes no one unless the test says so: a failed check shows its reason and
 * offers a retry, which passes; or the SMS code and trade password stand in for the face.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceAuthJobTest {

    /**
     * The customer logged in for each test, whose name and mobile the code screen must show.
     */
    private User user;

    @Before
    public void setUp() {
        user = login(customer(false).mobile);
        // Camera, audio and storage permissions are granted up front, so the check screens find
        // them already granted.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static FaceAuthCheckActivity check() {
        // The trade's order as its page passes it; the success screen later puts these values into
        // the web page address.
        Bundle trade = new Bundle();
        trade.putString("reqSeq", "REQ1001");
        trade.putString("tradeCode", "022");
        trade.putString("signType", "fund");
        trade.putString("prodId", "SX0001");
        FaceAuthCheckActivity check = open(FaceAuthCheckActivity.class, intent(FaceAuthCheckActivity.class).putExtras(trade));
        // The check button stays disabled until all three agreement boxes are ticked.
        assertFalse(check.findViewById(R.id.tv_auth).isEnabled());
        click(check, R.id.cb_agree1);
        click(check, R.id.cb_agree2);
        click(check, R.id.cb_agree3);
        assertTrue(check.findViewById(R.id.tv_auth).isEnabled());
        return check;
    }

    @Test
    public void failedFaceShowsTheReasonThenARetryPasses() {
        FaceAuthCheckActivity check = check();
        // No passing result has been set yet, so this first attempt fails and the check screen
        // closes itself.
        click(check, R.id.tv_auth);
        await(check::isFinishing);
        FaceAuthFailActivity fail = follow(check, FaceAuthFailActivity.class);
        assertEquals("比对失败", text(fail, R.id.tv_reason1));
        assertTrue(fail.findViewById(R.id.tv_next).isShown());

        // Setting a passing result on the SDK singleton before the retry is what lets the second
        // attempt succeed.
        WbCloudFaceVerifySdk.getInstance().setVerifyResult(new WbFaceVerifyResult(true, null, null));
        click(fail, R.id.tv_next);
        await(fail::isFinishing);
        FaceAuthSucessActivity passed = follow(fail, FaceAuthSucessActivity.class);
        click(passed, R.id.tv_next);
        Intent next = shadowOf(passed).getNextStartedActivity();
        assertEquals(PubWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The address ends with the bundle's values in order, with tradeCode sent under the name
        // tradCode.
        assertTrue(next.getStringExtra("H5URL").endsWith("&reqSeq=REQ1001&tradCode=022&signType=fund&prodId=SX0001"));
    }

    @Test
    public void smsCodeAndTradePasswordStandInForTheFace() {
        FaceAuthCheckActivity check = check();
        click(check, R.id.tv_code);
        CodeAuthCheckActivity code = follow(check, CodeAuthCheckActivity.class);
        await(() -> user.name.equals(text(code, R.id.tv_name)));
        assertEquals(user.mobile, text(code, R.id.tv_phone));
        click(code, R.id.tv_auth);
        // Checking before any code was requested is refused with a toast.
        assertEquals("请先获取验证码", toast());

        click(code, R.id.tv_send_code);
        await(() -> smsCode(user.mobile) != null && "验证码已发送".equals(toast()));
        type(code, R.id.et_code, smsCode(user.mobile));
        // A right code with a wrong password gives the combined error, and the screen stays open.
        type(code, R.id.et_pwd, "000000");
        click(code, R.id.tv_auth);
        await(() -> "验证码或交易密码错误".equals(toast()));
        assertFalse(code.isFinishing());

        // A new code is requested before the second try, and the fresh one is typed.
        click(code, R.id.tv_send_code);
        await(() -> smsCode(user.mobile) != null && "验证码已发送".equals(toast()));
        type(code, R.id.et_code, smsCode(user.mobile));
        type(code, R.id.et_pwd, "147258");
        click(code, R.id.tv_auth);
        await(code::isFinishing);
        follow(code, FaceAuthSucessActivity.class);
    }

    @Test
    public void thirdWrongCodeEndsTheCheck() {
        FaceAuthCheckActivity check = check();
        click(check, R.id.tv_code);
        CodeAuthCheckActivity code = follow(check, CodeAuthCheckActivity.class);
        await(() -> user.mobile.equals(text(code, R.id.tv_phone)));
        click(code, R.id.tv_send_code);
        await(() -> smsCode(user.mobile) != null && "验证码已发送".equals(toast()));
        // The password is right throughout, so only the code makes each attempt fail.
        type(code, R.id.et_pwd, "147258");
        for (int i = 0; i < 3; i++) {
            // Picks a code that differs from the sent one, e.g. "111111" when "000000" was sent.
            type(code, R.id.et_code, "000000".equals(smsCode(user.mobile)) ? "111111" : "000000");
            // Clearing toasts makes each wait see this attempt's toast, not the one left from the
            // last attempt.
            org.robolectric.shadows.ShadowToast.reset();
            click(code, R.id.tv_auth);
            await(() -> "验证码或交易密码错误".equals(toast()));
        }
        // After the third failed attempt the screen ends the check and opens the final fail
        // screen.
        assertTrue(code.isFinishing());
        follow(code, FaceAuthFailEndActivity.class);
    }
}
