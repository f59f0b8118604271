/*
 * Exercises ApiUtils.doPost end to end against HyjjServer. Each test posts a request, runs the
 * main looper until a callback or the relogin flag is set, and checks what came back. setUp starts
 * the server and a plain Activity to post from, and points claLogin at LoginScreen so a relogin
 * starts a class the test can name. relogin is cleared before and after each test, so one test's
 * relogin does not affect another.
 */
package com.wellebex.hyjj.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.wellebex.hyjj.network.request.RequestLogin;
import com.wellebex.hyjj.network.request.RequestToken;
import com.wellebex.hyjj.network.response.RsponseBean;
import com.wellebex.hyjj.server.HyjjServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The app's network layer (ApiUtils over OkGo) against the server stand-in: JSON and form posts,
 * the server's refusal, and the relogin on an unknown session.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiUtilsTest {

    /** Stands in for the login screen that ApiUtils.claLogin names. */
    public static class LoginScreen extends Activity {
    }

    private HyjjServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = HyjjServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiUtils.relogin = false;
        ApiUtils.claLogin = LoginScreen.class;
    }

    @After
    public void tearDown() {
        ApiUtils.relogin = false;
    }

    /** Runs the main looper (where OkGo hands replies back) until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // idle runs OkGo's callbacks once the reply is posted, and the sleep gives the network
        // thread time. After 10 s the assertion fails with a message.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply in time", done.getAsBoolean());
    }

    private RsponseBean post(String url, Object body, boolean form) throws InterruptedException {
        // Either callback may fire, and the wait ends on the first. A failure becomes an assertion
        // error, so callers only ever get a reply bean.
        final AtomicReference<RsponseBean> reply = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        // form picks a form post when true and a JSON body when false, as the tests below use it.
        ApiUtils.doPost(activity, url, body, false, form, new ApiUtils.IResponse<RsponseBean>() {
            @Override
            public void success(RsponseBean response) {
                reply.set(response);
            }

            @Override
            public void failure(Throwable t) {
                error.set(t);
            }
        });
        await(() -> reply.get() != null || error.get() != null);
        assertNull(error.get());
        return reply.get();
    }

    @Test
    public void loginOpensSessionThatFormPostsUse() throws Exception {
        RsponseBean login = post(ApiInit.LOGINPASSWORD, new RequestLogin("13800000001", "abc12345"), false);
        assertTrue(login.isSucess());
        // The token from the JSON login must map, in the server's session store, to the customer
        // that mobile belongs to.
        String token = login.data.token;
        assertEquals("100001", server.store().session(token).custId);

        // The same token, now sent in a form post, must be accepted, and the reply carries it
        // back.
        RsponseBean info = post(ApiInit.QUERYCUSTINFOLIGHT, new RequestToken(token), true);
        assertTrue(info.isSucess());
        assertEquals("张三", info.data.custCustInfo.investorName);
        assertEquals(token, info.data.token);
    }

    @Test
    public void wrongPasswordGivesServerMessage() throws Exception {
        RsponseBean login = post(ApiInit.LOGINPASSWORD, new RequestLogin("13800000001", "wrong"), false);
        // A refused login still arrives through success. The server's message comes back in the
        // bean with isSucess false, not as a failure.
        assertFalse(login.isSucess());
        assertEquals("登录密码错误", login.message);
    }

    @Test
    public void unknownSessionOpensLoginInsteadOfSuccess() throws Exception {
        final AtomicReference<Object> reply = new AtomicReference<>();
        ApiUtils.doPost(activity, ApiInit.QUERYCUSTINFOLIGHT, new RequestToken("no-such-token"), false, true,
                new ApiUtils.IResponse<RsponseBean>() {
                    @Override
                    public void success(RsponseBean response) {
                        reply.set(response);
                    }

                    @Override
                    public void failure(Throwable t) {
                        reply.set(t);
                    }
                });
        // The test waits on the flag, not on a callback, because with an unknown token neither
        // callback is expected to run.
        await(() -> ApiUtils.relogin);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LoginScreen.class.getName(), started.getComponent().getClassName());
        // Neither success nor failure ran: the relogin took the reply instead.
        assertNull(reply.get());
    }
}
