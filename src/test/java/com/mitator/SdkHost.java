/*
 * Plays the host app and the user around the signing and authentication SDKs under Robolectric.
 * The two servers are process-wide singletons started on a free port the first time they are asked
 * for. Every activity an instance builds is recorded, so closeAll can tear them down in reverse
 * order. waitUntil pumps the main looper until a condition holds; nextIntent, next and show turn
 * started intents into live screens, while readToEnd and signOnPanel imitate the web pages' bridge
 * calls and the user's taps.
 */
package com.mitator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.ui.activity.web.BaseContractPreviewActivity;
import com.mitator.signstandardsdk.utils.jsbridge.BridgeWebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ttdserver.AuthServer;
import ttdserver.SignServer;

/**
 * The host's side of the two SDKs under Robolectric: the server stand-ins (one of each per
 * sandbox, found by the SDKs through their settings), the screens the SDKs start (launched as the
 * system would), the web pages' calls into the screens, and the user's taps.
 */
public class SdkHost {

    /**
     * Static, so every helper in a run shares one server of each kind; the synchronized accessors
     * below create them.
     */
    private static SignServer signServer;
    private static AuthServer authServer;

    /**
     * Every controller this instance built, in creation order, for closeAll.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** The signing server; the SDK reaches it through the setting ttd.sign.server. */
    public static synchronized SignServer signServer() throws Exception {
        if (signServer == null) {
            signServer = new SignServer();
            // start(0) takes a free port and returns the address, which is published as the
            // ttd.sign.server property the SDK reads.
            System.setProperty("ttd.sign.server", signServer.start(0));
        }
        return signServer;
    }

    /** The authentication server; the host hands its address to TtdAuthenticationEngine.create. */
    public static synchronized AuthServer authServer() throws Exception {
        if (authServer == null) {
            authServer = new AuthServer();
            // Also started on port 0, but no setting is published; the host passes the address
            // itself.
            authServer.start(0);
        }
        return authServer;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A screen of the host app, to start the SDKs' screens from. */
    public Activity hostActivity() {
        // Tracked like the SDK screens so closeAll closes the host too.
        return track(Robolectric.buildActivity(Activity.class).setup()).get();
    }

    /** Runs the main thread until the condition holds (requests run on background threads). */
    public void waitUntil(String what, BooleanSupplier condition) {
        // A twenty-second limit; past it, the wait fails and names what it was waiting for.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each round runs main-thread tasks due within the next 50 ms of Robolectric's clock,
            // then sleeps 5 ms of real time so background threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen started, once one is. */
    public Intent nextIntent() {
        Intent[] intent = new Intent[1];
        // The one-element array lets the lambda pass the intent out; getNextStartedActivity
        // removes it from the queue, so each start is returned only once.
        waitUntil("the start of a screen", () -> (intent[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** The screen the SDK starts next, created and shown as the system would. */
    public <T extends Activity> T next(Class<T> expected) {
        Intent intent = nextIntent();
        // Fails with both class names if the SDK started a different screen from the one expected.
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but " + intent.getComponent().getClassName() + " was started");
        }
        return show(expected, intent);
    }

    /** Creates and shows a screen. */
    public <T extends Activity> T show(Class<T> screen, Intent intent) {
        ActivityController<T> controller = track(Robolectric.buildActivity(screen, intent).setup());
        // Focus is given after setup, as the system does for a shown window, for screens that
        // react to it.
        controller.windowFocusChanged(true);
        return controller.get();
    }

    private <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        controllers.add(controller);
        return controller;
    }

    /** The pdf viewer page reports that the reader reached the end of the file. */
    public void readToEnd(Activity activity) {
        WebView webView = activity.findViewById(R.id.webView);
        // The JavaScript interface is called only after the viewer has loaded a URL.
        waitUntil("the file in the viewer", () -> shadowOf(webView).getLastLoadedUrl() != null);
        ((BaseContractPreviewActivity.MyJavascriptInterface) shadowOf(webView).getJavascriptInterface("js_interface")).setBtnEnable();
        // Runs any main-thread work setBtnEnable queued, so its effect is visible on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * On the signature panel: the page reports ready, the user draws and taps submit (the page
     * answers getPng with the drawing), then confirms, typing the signing password if asked.
     *
     * @return the confirm dialog
     */
    public android.app.Dialog signOnPanel(Activity panel, String drawingBase64, String password) {
        BridgeWebView webView = panel.findViewById(R.id.webView);
        // The page announces readiness through the bridge before the submit tap.
        pageSends(webView, new JSONObject().fluentPut("handlerName", "readySignature").fluentPut("data", ""));
        // The submit tap makes the screen call getPng on the page, which shows up as the last
        // evaluated script.
        panel.findViewById(R.id.mMenu).performClick();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // Between its first '(' and last ')' the script holds a JSON string; it is parsed once
        // into a String and again into an object whose callbackId the answer must echo.
        JSONObject call = JSON.parseObject(JSON.parseObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')), String.class));
        // The answer says a signature was drawn and carries it as a PNG data URL.
        JSONObject drawing = new JSONObject().fluentPut("isSign", true).fluentPut("png", "data:image/png;base64," + drawingBase64);
        // responseId ties the answer to the getPng call; responseData is itself a JSON string.
        pageSends(webView, new JSONObject().fluentPut("responseId", call.getString("callbackId")).fluentPut("responseData", drawing.toJSONString()));
        // The confirm dialog is taken to be the latest dialog shown after the answer.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText pwd = dialog.findViewById(R.id.etSignPwd);
        // A null password leaves the field as it is, for panels that do not ask for one.
        if (password != null) {
            pwd.setText(password);
        }
        dialog.findViewById(R.id.btnPositive).performClick();
        return dialog;
    }

    /**
     * Delivers a message as if the page had sent it through the native bridge, then idles so it
     * has been handled on return.
     */
    private void pageSends(BridgeWebView webView, JSONObject message) {
        ((BridgeWebView.NativeBridge) shadowOf(webView).getJavascriptInterface(BridgeWebView.NATIVE_NAME)).send(message.toJSONString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes every screen this host created or launched. */
    public void closeAll() {
        // Reverse order closes screens started later before the screens that started them.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                // Pause, stop and destroy, the order the system uses.
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // a screen that finished and was already torn down
            }
        }
        controllers.clear();
        // Runs whatever the teardown posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
