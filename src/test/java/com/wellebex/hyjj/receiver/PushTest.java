/*
 * Checks that XG push broadcasts sent to the app become notifications. The test logs a customer
 * in, sends the push action to the app's own package, steps the looper so the receiver runs, and
 * reads the NotificationManager's shadow. A message whose custom_content has linkUrl and title
 * must open PubWebViewActivity with the token added to the link. A message without custom_content
 * must open MainActivity.
 */
package com.wellebex.hyjj.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.Screens;
import com.wellebex.hyjj.server.HyjjServer;
import com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.List;

/**
 * XG push (the stand-in delivers a message as the broadcast com.tencent.android.xg.vip.action.PUSH_MESSAGE
 * to the manifest's XGMessageReceiver): a message with a link becomes a notification that opens
 * the page with the customer's token; one without a link opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void messagesBecomeNotifications() {
        HyjjServer.start();
        // The token that login saves is the one the receiver must add to the link.
        String token = Screens.login("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app, so it reaches the receiver the manifest
        // registers for this action.
        Intent push = new Intent("com.tencent.android.xg.vip.action.PUSH_MESSAGE").setPackage(app.getPackageName());
        push.putExtra("title", "基金分红公告");
        push.putExtra("content", "海银稳健债券基金将于6月5日分红");
        // custom_content is a JSON string. linkUrl points at the running server, and title becomes
        // the page's title extra.
        push.putExtra("custom_content", "{\"linkUrl\":\"" + HyjjServer.address() + "/h5/notice\",\"title\":\"公告\"}");
        app.sendBroadcast(push);
        // One step runs the broadcast delivery posted to the main looper before the notifications
        // are read.
        Screens.step();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("基金分红公告", shadowOf(n).getContentTitle().toString());
        assertEquals("海银稳健债券基金将于6月5日分红", shadowOf(n).getContentText().toString());
        ShadowPendingIntent pi = shadowOf(n.contentIntent);
        Intent[] opens = pi.getSavedIntents();
        // A PendingIntent for several activities keeps them in order, with the one shown on top
        // last; for a single activity the array holds just that one. Either way, the last element
        // is the page.
        Intent page = opens[opens.length - 1];
        assertEquals(PubWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("公告", page.getStringExtra("title"));
        // The whole H5URL is the failure message, so a miss shows what was built. Only the path
        // with the token query is checked, not the host.
        assertTrue(page.getStringExtra("H5URL"), page.getStringExtra("H5URL").contains("/h5/notice?token=" + token));

        Intent plain = new Intent("com.tencent.android.xg.vip.action.PUSH_MESSAGE").setPackage(app.getPackageName());
        plain.putExtra("title", "账户提醒");
        plain.putExtra("content", "您有一笔交易已确认");
        app.sendBroadcast(plain);
        Screens.step();
        shown = shadowOf(nm).getAllNotifications();
        // The first notification stays, so two are now shown.
        assertEquals(2, shown.size());
        boolean opensApp = false;
        // The order of getAllNotifications is not relied on: the plain one is picked by title, and
        // opensApp stays false if none matches.
        for (Notification m : shown)
            if ("账户提醒".equals(String.valueOf(shadowOf(m).getContentTitle())))
                opensApp = MainActivity.class.getName().equals(shadowOf(m.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(opensApp);
    }
}
