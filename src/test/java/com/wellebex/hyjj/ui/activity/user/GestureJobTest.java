/*
 * Drives gesture and fingerprint locks under Robolectric, reading and seeding the app's
 * preferences through PreferencesUtils to check what the screens stored. A gesture set through the
 * account centre is saved as its point list under GESTURELOCK_KEY, with ISGESTURELOCK_KEY turned
 * on. Starting MainActivity from the launcher then routes to GestureLockActivity. The fingerprint
 * test makes Robolectric's fingerprint and keyguard shadows report failures and successes.
 */
package com.wellebex.hyjj.ui.activity.user;

import static com.wellebex.hyjj.Screens.fromUserTab;
import static com.wellebex.hyjj.ui.activity.user.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * Gesture and fingerprint set-up, change and unlock: a gesture drawn twice is kept and then
 * unlocks the app started again from the launcher; a gesture is changed after the old one;
 * fingerprint login is turned on after a finger is checked and then unlocks.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureJobTest {

    /**
     * Each call wraps the application's preferences afresh, so reads see what the screens wrote.
     */
    private static PreferencesUtils sp() {
        return new PreferencesUtils(app());
    }

    @Test
    public void gestureIsSetTwiceThenUnlocksTheApp() {
        ActivityController<MainActivity> main = startAs(customer(false));
        UserCenterActivity center = fromUserTab(main.get(), R.id.iv_setting, UserCenterActivity.class);
        // "去设置" shows no gesture is set, and the change row stays hidden until one is.
        assertEquals("去设置", text(center, R.id.tv_status_guespwd));
        tap(center, R.id.ll_item7);
        GestureManageActivity manage = follow(center, GestureManageActivity.class);
        assertFalse(manage.findViewById(R.id.ll_change).isShown());
        click(manage, R.id.sb_gesture);
        SetGestureLockActivity set = follow(manage, SetGestureLockActivity.class);

        draw(set.findViewById(R.id.gesture_view), 0, 1, 2);
        // Three points are too few: the hint asks for at least four and nothing is kept.
        assertEquals("绘制解锁图案，请至少连接4个点", text(set, R.id.setting_hint));
        draw(set.findViewById(R.id.gesture_view), 0, 1, 2, 5);
        // The first four-point drawing is held and a confirming drawing is asked for.
        assertEquals("请在此绘制手势密码确认", text(set, R.id.setting_hint));
        draw(set.findViewById(R.id.gesture_view), 0, 1, 2, 4);
        // A confirmation that differs, ending at 4 instead of 5, shows the error hint and keeps
        // the screen open.
        assertTrue(set.findViewById(R.id.hintTV).isShown());
        assertFalse(set.isFinishing());
        draw(set.findViewById(R.id.gesture_view), 0, 1, 2, 5);
        assertTrue(set.isFinishing());
        // The saved gesture is the point list in list text form, e.g. points 0, 1, 2, 5 give "[0,
        // 1, 2, 5]".
        assertEquals("[0, 1, 2, 5]", sp().getString("GESTURELOCK_KEY"));
        assertTrue(sp().getBoolean("ISGESTURELOCK_KEY", false));

        // the app closed and started again from the launcher asks for the gesture
        main.pause().stop().destroy();
        // MainActivity built from the launcher intent, with a gesture set, starts the lock screen
        // before its tabs.
        GestureLockActivity lock = follow(Robolectric.buildActivity(MainActivity.class, launcher()).setup().get(), GestureLockActivity.class);
        draw(lock.findViewById(R.id.gestureLock), 0, 3, 6, 7);
        // One wrong drawing leaves four more chances.
        assertEquals("你还有4次机会", text(lock, R.id.hintTV));
        assertFalse(lock.isFinishing());
        draw(lock.findViewById(R.id.gestureLock), 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        // Unlocking returns to MainActivity with its first tab checked.
        assertTrue(follow(lock, MainActivity.class).rb1.isChecked());
    }

    @Test
    public void gestureIsChangedAfterTheOldOne() {
        login(customer(false).mobile);
        // The old gesture is seeded straight into preferences, which also makes the change row
        // visible.
        sp().putString("GESTURELOCK_KEY", "[0, 4, 8, 7]");
        sp().putBoolean("ISGESTURELOCK_KEY", true);
        GestureManageActivity manage = open(GestureManageActivity.class, intent(GestureManageActivity.class));
        assertTrue(manage.findViewById(R.id.ll_change).isShown());
        click(manage, R.id.ll_change);
        GestureLockActivity lock = follow(manage, GestureLockActivity.class);
        assertEquals("请输入旧的手势密码", text(lock, R.id.hintTV));
        draw(lock.findViewById(R.id.gestureLock), 0, 1, 2, 5);
        // A wrong old gesture costs a chance. The right one finishes the lock and opens the set
        // screen for the new gesture.
        assertEquals("你还有4次机会", text(lock, R.id.hintTV));
        draw(lock.findViewById(R.id.gestureLock), 0, 4, 8, 7);
        assertTrue(lock.isFinishing());
        follow(lock, SetGestureLockActivity.class);
    }

    @Test
    public void fingerprintLoginIsTurnedOnByAFingerThenUnlocks() {
        FingerprintManager fingerprints = app().getSystemService(FingerprintManager.class);
        ShadowFingerprintManager sensor = Shadow.extract(fingerprints);
        // Detected hardware, one enrolled finger and a secure keyguard are set before the account
        // centre opens, and the fingerprint row then shows.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);

        UserCenterActivity center = fromUserTab(startAs(customer(false)).get(), R.id.iv_setting, UserCenterActivity.class);
        assertTrue(center.findViewById(R.id.ll_item9).isShown());
        tap(center, R.id.ll_item9);
        FingerPrintManageActivity manage = follow(center, FingerPrintManageActivity.class);
        click(manage, R.id.sb_fingerprint);
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check.isShowing());
        sensor.authenticationFails();
        // A failed match shows its tip in the dialog and leaves the fingerprint flag off.
        assertEquals("指纹不匹配", ((TextView) check.findViewById(R.id.tv_tip)).getText().toString());
        assertFalse(sp().getBoolean("FINGERPRINT_KEY", false));
        sensor.authenticationSucceeds();
        // A successful match closes the dialog and turns the flag on.
        assertFalse(check.isShowing());
        assertTrue(sp().getBoolean("FINGERPRINT_KEY", false));

        ActivityController<GestureLockActivity> lock = Robolectric.buildActivity(GestureLockActivity.class,
                intent(GestureLockActivity.class).putExtra("type", "login")).setup();
        // The unlock dialog shows only after the window gains focus, which setup does not give, so
        // focus is delivered by hand.
        lock.get().onWindowFocusChanged(true);
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock.isShowing());
        // Its cancel button offers the password login instead.
        assertEquals("密码登录", ((TextView) unlock.findViewById(R.id.tv_cancel)).getText().toString());
        sensor.authenticationSucceeds();
        follow(lock.get(), MainActivity.class);
    }
}
