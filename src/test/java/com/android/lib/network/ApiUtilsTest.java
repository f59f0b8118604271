package com.android.lib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.lib.network.request.RequestNews;
import com.android.lib.network.response.RsponseList;
import com.wellebex.hyjj.server.HyjjServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * com.android.lib's network layer as InformationActivity calls it (news list of a column, the
 * recommended banner with the loading dialog), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiUtilsTest {

    private Activity activity;

    @Before
    public void setUp() {
        HyjjServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the response only when no failure was reported; a timeout gives back null, which
     * then fails at the first use of the reply.
     */
    private RsponseList post(String url, RequestNews request, boolean isShowDialog) throws InterruptedException {
        // The anonymous callback cannot assign locals, so results go through atomic references.
        final AtomicReference<RsponseList> reply = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        ApiUtils.doPost(activity, url, request, isShowDialog, new ApiUtils.IResponse<RsponseList>() {
            @Override
            public void success(RsponseList response) {
                reply.set(response);
            }

            @Override
            public void failure(Throwable t) {
                error.set(t);
            }
        });
        // The loop stops on success, failure or after 10 s, idling the main looper between 10 ms
        // sleeps so callbacks posted there run.
        long end = System.currentTimeMillis() + 10000;
        while (reply.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A transport failure fails the test here rather than being returned.
        assertNull(error.get());
        return reply.get();
    }

    @Test
    public void newsListAndBannerOfTheirColumns() throws Exception {
        RsponseList news = post(ApiInit.CONTENTCOLUMNID, new RequestNews("726", "1", "100"), false);
        assertTrue(news.isSucess());
        assertEquals(2, news.data.size());
        assertEquals("基金定投的三个误区", news.data.get(0).name);
        assertEquals("海银研究", news.data.get(0).source);
        assertEquals("2024-03-01", news.data.get(0).showCreateTime);

        RsponseList banner = post(ApiInit.QUERYRECOMMENDBANNER, new RequestNews("744"), true);
        assertTrue(banner.isSucess());
        assertEquals(2, banner.data.size());
        assertEquals("策略", banner.data.get(0).keyword);
        // The static dialog may never have been created, so either null or not showing passes.
        assertFalse(ApiUtils.progressDialog != null && ApiUtils.progressDialog.isShowing());
    }

    @Test
    public void requestWithoutColumnIsRefused() throws Exception {
        // A refused request still arrives through success() with isSucess() false and a server
        // message; it is not reported through failure().
        RsponseList news = post(ApiInit.CONTENTCOLUMNID, new RequestNews(), false);
        assertFalse(news.isSucess());
        assertEquals("栏目编号不能为空", news.message);
    }
}
