package cn.com.brivotia.mobile.android;

import android.os.Bundle;
import android.view.View;

import cn.com.brivotia.mobile.android.managers.UserManager;
import cn.com.brivotia.mobile.android.result.Result;

import com.wellebex.hyjj.app.EnvConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.server.GmRoutes;
import com.wellebex.hyjj.server.HyjjServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's place for the crypto SDK: the base activity's initGM() against the app's GM server. */
@RunWith(RobolectricTestRunner.class)
public class GmJoinTest {

    /** A screen of the app: the base activity with nothing of its own. */
    public static class Screen extends HyjjBasicActivity {
        @Override
        public void setContentLayout() {
        }

        @Override
        protected void initView(Bundle bundle) {
        }

        @Override
        protected void setListener() {
        }

        @Override
        protected void processLogic(Bundle bundle) {
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Test
    public void initGmSetsTheSdkUpAtTheGmServerOfTheApp() {
        HyjjServer.start();
        // Clears the static interface first, so the host assertion below can only pass if initGM
        // sets it again rather than inheriting it from an earlier test.
        IMSSdk.networkInterface = null;
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        screen.initGM();
        // Polls for up to 20 s, idling the main looper so SDK callbacks posted to it can run, and
        // stops as soon as a certificate is available.
        long end = System.currentTimeMillis() + 20000;
        while (!IMSSdk.isCertAvailable() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(IMSSdk.isCertAvailable());
        // The SDK's exact host carries no trailing slash, so one is appended before comparing with
        // the configured base URL.
        assertEquals(EnvConfig.GMBASE_URL, IMSSdk.networkInterface.getExactHost() + "/");

        // SdkHost.await blocks until newUser calls its listener; "000000" is the success code, the
        // same one SdkHost.enrol tests for.
        Result created = SdkHost.await(l -> new UserManager(screen).newUser("13800000001", "张三", "13800000001", "", 0, 1, l));
        assertEquals("000000", created.getResultID());
        assertNotNull(GmRoutes.mauth().user("13800000001"));
    }
}
