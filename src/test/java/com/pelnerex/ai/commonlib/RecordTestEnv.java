/*
 * Sets up what a host app provides to the recording SDK, and helps tests wait on the main looper.
 * On its first call only, server() creates one RecordServer for the JVM, with a merchant holding a
 * fresh RSA public key and one registered app. init() calls it, then passes the server URLs,
 * merchant id, private key and app credentials to DoubleRecordConfig. await and idle pump the main
 * looper in real time, and presenterView records a presenter's callbacks into maps the caller
 * owns.
 */
package com.pelnerex.ai.commonlib;

import android.app.Application;
import android.os.Looper;

import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.localrec.lib.mvp.DoubleRecordContract;
import com.pelnerex.stub.recserver.RecordServer;

import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the recording tests: one server stand-in for the whole run, a merchant
 * with a fresh RSA key pair and an upload app registered on it, and the SDK initialised the way a
 * host does it.
 */
public final class RecordTestEnv {

    public static final String MERCHANT = "M0001";
    public static final String APP_ID = "app-rec";
    public static final String APP_SECRET = "secret-rec";
    public static final String SYS_CODE = "SYS01";

    /**
     * Both are set together inside server(), so sPrivateKey stays null until the first server()
     * call, and privateKey() returns null before that.
     */
    private static RecordServer sServer;
    private static String sPrivateKey;

    private RecordTestEnv() {
    }

    /**
     * Synchronized so two threads can't both see null and start two servers; later calls return
     * the same instance, with its merchant and app already registered.
     */
    public static synchronized RecordServer server() throws Exception {
        if (sServer == null) {
            sServer = new RecordServer().start();
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KeyPair pair = generator.generateKeyPair();
            // The private key is kept as Base64 of its encoded form, and the merchant gets the
            // matching public key in the same encoding.
            sPrivateKey = java.util.Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
            sServer.addMerchant(MERCHANT, java.util.Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
            sServer.addApp(APP_ID, APP_SECRET, SYS_CODE);
        }
        return sServer;
    }

    /**
     * initBaseInfo and setAVServiceInfo as a host calls them.
     */
    public static Application init() throws Exception {
        // server() must run first, because it is what sets the sPrivateKey passed below.
        RecordServer server = server();
        Application app = RuntimeEnvironment.getApplication();
        DoubleRecordConfig.initBaseInfo(app, server.getBaseUrl(), MERCHANT, sPrivateKey, true);
        DoubleRecordConfig.setAVServiceInfo(app, server.getAbilityUrl(), APP_ID, APP_SECRET, SYS_CODE);
        return app;
    }

    public static String privateKey() {
        return sPrivateKey;
    }

    /**
     * Runs the main looper until the condition holds or ten seconds pass.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Checks after each looper pass and sleeps 20 ms between passes, so background threads get
        // real time. After the ten seconds it idles once more and checks a last time, so a result
        // posted at the deadline still counts.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /**
     * Runs the main looper for the given time (work that is expected not to come to anything).
     */
    public static void idle(long millis) throws InterruptedException {
        // Has no condition to stop early: it always runs for the full time, idling about every 20
        // ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A DoubleRecordPresenter's view that keeps its results by name and its errors by name.
     */
    public static DoubleRecordContract.View presenterView(final Map<String, Object> results, final Map<String, ? super String> errors) {
        // Results and errors are keyed by API name, or by message for onError, and a second call
        // with the same key replaces the first. Loading calls do nothing, and onError stores the
        // throwable's message rather than the throwable.
        return new DoubleRecordContract.View() {
            @Override
            public void onAPISuccessResult(String api, Object entity) {
                results.put(api, entity);
            }

            @Override
            public void onAPIErrorResult(String api, String responseString) {
                errors.put(api, responseString);
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void onSuccess(String t, String back) {
                results.put(t, back);
            }

            @Override
            public void onError(String msg, Throwable throwable) {
                errors.put(msg, throwable.getMessage());
            }
        };
    }
}
