/*
 * Starts MainActivity through the manifest's launcher entry against HyjjServer, then checks the
 * tabs, the login path, the back key and the filing bar. setUp resolves the launcher, so a renamed
 * or missing launcher fails every test. It then settles the screen so the server's data is shown
 * before any test reads it. Screens collects visible texts, reads the latest toast and waits for
 * conditions, and the tests assert on what it returns.
 */
package com.wellebex.hyjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.server.HyjjServer;
import com.wellebex.hyjj.ui.activity.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * The start: the manifest's launcher opens on the home tab with the server's data; the other tabs
 * send a logged-out user to the login screen; logging in there shows those tabs with the
 * customer's own data; a wrong password shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        HyjjServer.start();
        // relogin is a static flag, so it is set to false before each test and one test's value
        // does not carry over.
        ApiUtils.relogin = false;
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertNotNull("no launcher in the manifest", info);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);
        // The activity is built with the resolved launcher intent, the way the launcher would
        // start it.
        main = Robolectric.buildActivity(MainActivity.class, launcher.setClassName(pkg, info.activityInfo.name)).setup();
        // Lets the start's requests and main-thread posts complete before the tests read texts.
        Screens.settle(main.get());
    }

    /**
     * Texts of every view under the window's decor view.
     */
    private List<String> texts(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void homeTabShowsServerData() {
        List<String> texts = texts(main.get());
        // the home icons and the news of the server stand-in
        assertTrue(texts.toString(), texts.contains("基金排行"));
        assertTrue(texts.toString(), texts.contains("央行开展逆回购操作，市场流动性保持合理充裕"));
        assertTrue(texts.toString(), texts.contains("债市震荡格局下的配置思路"));
    }

    @Test
    public void otherTabsNeedLoginThenShowTheCustomersData() {
        MainActivity activity = main.get();
        // Each tab in turn must start LoginActivity and leave rb1 checked, so a logged-out user
        // stays on the home tab.
        for (int id : new int[]{R.id.rb2, R.id.rb3, R.id.rb4}) {
            activity.findViewById(id).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull("tab " + id + " opens nothing", next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue("back on the home tab", activity.rb1.isChecked());
        }

        // The login screen is built on its own; a successful login must change the state
        // MainActivity reports through isLogin().
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("wrong-password");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue("no refusal", Screens.await(() -> "登录密码错误".equals(Screens.toast())));
        // After the refusal, the login screen stays open and the main screen is still logged out.
        assertTrue(!login.isFinishing() && !activity.isLogin());

        ((EditText) login.findViewById(R.id.et_pwd)).setText("abc12345");
        login.findViewById(R.id.tv_login).performClick();
        // A correct password closes the login screen.
        assertTrue("login screen stays", Screens.await(login::isFinishing));
        assertTrue(activity.isLogin());

        // Pausing and resuming lets the main screen refresh after the login before the tabs are
        // clicked.
        main.pause().resume();
        Screens.settle(activity);
        activity.findViewById(R.id.rb4).performClick();
        Screens.settle(activity);
        List<String> user = texts(activity);
        // 张三's masked phone, risk level and assets (cash 20,000 + 5,000 × 1.8520 + 20,000 × 1.1234)
        assertTrue(user.toString(), user.contains("138****0001"));
        assertTrue(user.toString(), user.contains("稳健型"));
        assertTrue(user.toString(), user.contains("51,728.00"));

        activity.findViewById(R.id.rb3).performClick();
        Screens.settle(activity);
        List<String> watched = texts(activity);
        assertTrue(watched.toString(), watched.contains("海银成长精选混合"));
        assertTrue(watched.toString(), watched.contains("海银沪深300指数增强"));

        activity.findViewById(R.id.rb2).performClick();
        Screens.settle(activity);
        assertTrue(texts(activity).toString(), texts(activity).contains("海银稳享1号私募证券投资基金"));
    }

    @Test
    public void backAsksForASecondPressOtherKeysGoOn() {
        MainActivity activity = main.get();
        // A key other than back is not consumed, so onKeyDown returns false.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The first back press is consumed and shows the press-again toast.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(activity.getString(R.string.press_again), Screens.toast());
    }

    @Test
    public void closedWhileTheFilingBarShows() {
        // the start stored the filing bar's switch ("on"): a second start shows the bar, which hides
        // itself 5 s later, and is closed before that
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        // The bar shows on this second start because the first start, in setUp, stored its switch.
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.ll_beian).getVisibility());
        again.pause().stop().destroy();
        // Runs the main looper past the 5 s hide after the destroy. The test passes only if that
        // delayed hide does not throw on the closed screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }
}
