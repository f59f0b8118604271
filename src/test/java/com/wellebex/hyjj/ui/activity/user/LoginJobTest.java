/*
 * Drives session and lock fallbacks under Robolectric. The in-memory server's store is made to
 * forget the session token saved in preferences, the post-login reminder dialog is followed to its
 * page, and repeated wrong gestures are counted down to a password login. ApiUtils.relogin is the
 * static flag the app sets when it sends the customer back to log in.
 */
package com.wellebex.hyjj.ui.activity.user;

import static com.wellebex.hyjj.Screens.fromUserTab;
import static com.wellebex.hyjj.ui.activity.user.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.server.User;
import com.wellebex.hyjj.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Logging in (the parts not in the other tests: password login is how every job test starts, the gesture
 * and fingerprint unlock are in GestureJobTest, logging out in AccountCentreJobTest): an expired
 * session sends the customer to log in again, the reminders after the login lead to their pages, and
 * five wrong gestures fall back to the password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void expiredSessionAsksForTheLoginAgain() {
        User user = customer(false);
        ActivityController<MainActivity> main = startAs(user);
        UserCenterActivity center = fromUserTab(main.get(), R.id.iv_setting, UserCenterActivity.class);
        await(() -> "已认证".equals(text(center, R.id.tv_status_name)));

        // the server forgets the session (it expired)
        server().store().logout(new PreferencesUtils(app()).getString("TOKEN"));
        // Clearing earlier starts makes follow pick up the phone screen started by the tap below.
        shadowOf(center).clearNextStartedActivities();
        tap(center, R.id.ll_item8);
        ModifyPhoneActivity phone = follow(center, ModifyPhoneActivity.class);
        // The failed request sets the relogin flag and opens the login screen.
        await(() -> ApiUtils.relogin);
        assertEquals("请重新登录", toast());
        LoginActivity login = follow(phone, LoginActivity.class);
        type(login, R.id.et_account, user.mobile);
        type(login, R.id.et_pwd, user.loginPassword);
        click(login, R.id.tv_login);
        await(login::isFinishing);
        // The new token saved after the login must map to the same User object.
        assertTrue(server().store().session(new PreferencesUtils(app()).getString("TOKEN")) == user);
    }

    @Test
    public void remindersAfterTheLoginLeadToTheirPages() {
        // a customer without real-name (nor risk test): the ID card reminder shows last and opens its page
        ActivityController<MainActivity> main = startAs(customer(true));
        assertEquals("您尚未完成实名认证，请尽快完成信息更新", dialogText(R.id.tv_tip));
        // Cleared so that the next started activity is the one opened by the reminder's button.
        shadowOf(main.get()).clearNextStartedActivities();
        clickDialog(R.id.tv_ok);
        assertTrue(shadowOf(main.get()).getNextStartedActivity().getStringExtra("H5URL").contains("/identityAuthentication/uploadID?"));
    }

    @Test
    public void fiveWrongGesturesFallBackToThePassword() {
        login(customer(false).mobile);
        PreferencesUtils sp = new PreferencesUtils(app());
        sp.putString("GESTURELOCK_KEY", "[0, 1, 2, 5]");
        sp.putBoolean("ISGESTURELOCK_KEY", true);
        // The flag is static and may be left set by an earlier test, so it is cleared before
        // counting.
        ApiUtils.relogin = false;
        GestureLockActivity lock = open(GestureLockActivity.class, intent(GestureLockActivity.class).putExtra("type", "login"));
        // Each of the first four wrong drawings counts the chances down: 4, 3, 2, 1.
        for (int i = 4; i >= 1; i--) {
            draw(lock.findViewById(R.id.gestureLock), 6, 7, 8, 5);
            assertEquals("你还有" + i + "次机会", text(lock, R.id.hintTV));
        }
        // The fifth wrong drawing sets the relogin flag, closes the lock and opens the login
        // screen.
        draw(lock.findViewById(R.id.gestureLock), 6, 7, 8, 5);
        assertTrue(ApiUtils.relogin);
        assertTrue(lock.isFinishing());
        follow(lock, LoginActivity.class);
    }
}
