/*
 * Walks the home tab's features under Robolectric from one logged-in main screen, checking each
 * screen it opens by class, texts or web URL. Web pages are matched by URL prefix against the
 * server's address, and the message centre's page is also fetched over HTTP to show it is served.
 * Finally an appVersion row is added to the server's store and a second main screen is started,
 * whose update check finds that row. The table is then cleared and that screen finished.
 */
package com.wellebex.hyjj.ui.activity.publiccl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.wellebex.hyjj.MainActivity;
import com.wellebex.hyjj.R;
import com.wellebex.hyjj.Screens;
import com.wellebex.hyjj.server.HyjjServer;
import com.wellebex.hyjj.server.Reply;
import com.wellebex.hyjj.ui.activity.fund.FunctionHomeAllActivity;
import com.wellebex.hyjj.ui.activity.user.RecordInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Home features from the home tab: the filing bar and its screen, 定投专区's H5 page (on the tab and
 * under 更多), all functions (更多), the news screen (资讯) with its columns
 * and items, a news item's detail, an H5 page in the web screen (served by the stand-in), and the
 * update check offering a newer version the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeaturesTest {

    @Test
    public void functionsNewsH5AndUpdate() throws Exception {
        HyjjServer server = HyjjServer.start();
        Screens.login("13800000001");
        MainActivity main = Screens.start(MainActivity.class, null);

        // the filing bar (the server's switch is on) and its record number's screen
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_beian).getVisibility());
        main.findViewById(R.id.tv_beianhao).performClick();
        assertEquals(RecordInfoActivity.class, Screens.next(main).getClass());

        // 定投专区, on the home tab and under 更多, opens its H5 page
        Screens.pause();
        Screens.click(main, "定投专区");
        // Only the prefix is checked, since query parameters follow the question mark.
        assertTrue(Screens.url(Screens.next(main)).startsWith(HyjjServer.address() + "/h5/home/fixedInvestment?"));
        Screens.pause();
        Screens.click(main, "更多");
        Activity all = Screens.next(main);
        assertEquals(FunctionHomeAllActivity.class, all.getClass());
        assertTrue(texts(all).toString(), texts(all).contains("我的预约") && texts(all).contains("资产证明"));
        // its 基金 group lists only what it opens (not 更多 itself)
        assertEquals(java.util.Arrays.asList("基金排行", "资讯", "定投专区"), Screens.texts((View) Screens.rowOf(all, "基金排行").getParent()));
        // each group's name stands above its entries
        assertEquals(java.util.Arrays.asList("基金", "基金排行", "资讯", "定投专区"), Screens.texts(Screens.rowOf(all, "基金")));
        assertEquals(java.util.Arrays.asList("服务", "我的预约", "资产证明"), Screens.texts(Screens.rowOf(all, "服务")));
        Screens.click(all, "定投专区");
        assertTrue(Screens.url(Screens.next(all)).startsWith(HyjjServer.address() + "/h5/home/fixedInvestment?"));

        Screens.pause();
        // The news screen is opened from the home tab's 资讯 entry.
        Screens.click(main, "资讯");
        Activity news = Screens.next(main);
        assertEquals(InformationActivty.class, news.getClass());
        List<String> t = texts(news);
        assertTrue(t.toString(), t.contains("市场要闻") && t.contains("投资策略"));
        assertTrue(t.toString(), t.contains("两市成交额连续三日突破万亿"));

        Screens.pause();
        // The item is tapped by its title on the home screen; its detail must show the title and
        // its column.
        Screens.click(main, "债市震荡格局下的配置思路");
        Activity detail = Screens.next(main);
        assertEquals(InformationDetailActivity.class, detail.getClass());
        assertTrue(texts(detail).toString(), texts(detail).contains("债市震荡格局下的配置思路"));
        assertTrue(texts(detail).toString(), texts(detail).contains("投资策略"));

        // the message centre: an H5 page of the stand-in, in the web screen
        Screens.pause();
        main.findViewById(R.id.iv_msg).performClick();
        String url = Screens.url(Screens.next(main));
        assertNotNull(url);
        assertTrue(url, url.startsWith(HyjjServer.address() + "/h5"));
        // The URL is opened with a real HttpURLConnection, so the server must be listening at its
        // address; a 200 and the body's text show the page is served.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        // try-with-resources closes the response stream once the body has been read.
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("海银基金"));
        }

        // a newer version on the server: the home screen offers it
        server.store().table("appVersion").add(Reply.obj("latestVersion", "9.9.0", "forceUpgrade", "0",
                "upgradeDesc", "修复已知问题", "upgradePackageUrl", HyjjServer.address() + "/h5/app.apk", "androidFileSizeMB", "20"));
        // The new main screen runs its update check on start; the dialog it raises is the latest
        // one and shows the version with a v prefix.
        MainActivity again = Screens.start(MainActivity.class, null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertNotNull(update);
        List<String> u = Screens.texts(update.getWindow().getDecorView());
        assertTrue(u.toString(), u.contains("发现新版本") && u.contains("v9.9.0") && u.contains("修复已知问题"));
        // The table is cleared and the second screen finished once the dialog has been checked.
        server.store().table("appVersion").clear();
        again.finish();
    }

    private static List<String> texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }
}
