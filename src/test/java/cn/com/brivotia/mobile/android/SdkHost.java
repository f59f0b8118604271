/*
 * Test helper that drives the SDK the way a host app would. The constructor aligns Robolectric's
 * clock with real time and starts MAuthServer with the app id and secret. init runs
 * IMSSdk.initialization against that server. enrol chains newUser, getSignCode, signUp and a
 * certificate request, each through await, which turns a listener callback into a return value by
 * pumping the main looper. stop shuts the server down.
 */
package cn.com.brivotia.mobile.android;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import cn.com.brivotia.mobile.android.managers.CertAndTokenManager;
import cn.com.brivotia.mobile.android.managers.UserManager;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.server.MAuthServer;

import org.robolectric.shadows.ShadowLooper;

/** Drives the SDK the way a host app does: starts the MAuthServer stand-in, initialises, enrols. */
final class SdkHost {

    static final String APP_ID = "hyjj-app";
    /**
     * The same value is handed to MAuthServer.start, so init(APP_SECRET) matches the server; init
     * takes the secret as a parameter so a test can pass a different one.
     */
    static final String APP_SECRET = "c2PeclC1CFafhW4gRs39xCNhuPnbew6taIF=";

    /**
     * Wraps one asynchronous SDK call so await can supply the listener it reports to.
     */
    interface Call {
        void run(Result.ResultListener listener);
    }

    final MAuthServer server;
    final Context context = RuntimeEnvironment.getApplication();

    SdkHost() throws Exception {
        // the device clock shows the real time, as the server's does (Robolectric's starts at 0)
        android.os.SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        server = MAuthServer.start(APP_ID, APP_SECRET);
    }

    Result init(String appSecret) {
        // Returns whatever Result the initialization listener receives; a failing code is returned
        // rather than thrown.
        return await(l -> IMSSdk.initialization(context, server.address(), null, APP_ID, appSecret, "device-001", l));
    }

    /** newUser, sign code, sign up and a certificate with its OTP seed. */
    Result enrol(String user, String pin) {
        UserManager users = new UserManager(context);
        // Each step feeds the next: the created user's description goes to getSignCode, and the
        // sign code's description goes to signUp.
        Result created = await(l -> users.newUser(user, "Zhang San", "13800000000", "", 0, 1, l));
        Result code = await(l -> users.getSignCode(user, created.getResultDesc(), 0, l));
        Result signUp = await(l -> users.signUp(user, code.getResultDesc(), l));
        // Only the sign-up result is checked; on failure it is returned as is, so the caller sees
        // that code and no certificate is requested.
        if (!"000000".equals(signUp.getResultID())) {
            return signUp;
        }
        return await(l -> new CertAndTokenManager(context).request(user, pin, l));
    }

    /** Runs an asynchronous SDK call and loops the main thread until its listener is called. */
    static Result await(Call call) {
        // A one-element array lets the lambda listener store the result for the waiting loop.
        final Result[] box = new Result[1];
        call.run(r -> box[0] = r);
        // Deadline of 30 s; the 5 ms sleep between idles gives background threads time to deliver
        // to the main looper.
        long end = System.currentTimeMillis() + 30000;
        while (box[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked because await declares no exceptions.
                throw new IllegalStateException(e);
            }
        }
        // A timeout fails the test here instead of returning null to the caller.
        if (box[0] == null) {
            throw new AssertionError("no result");
        }
        return box[0];
    }

    void stop() {
        server.stop();
    }
}
