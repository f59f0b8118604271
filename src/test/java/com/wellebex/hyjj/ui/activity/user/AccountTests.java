/*
 * Static helpers the account tests share to drive the app as a user would and to wait for the
 * server. customer adds a distinct customer to the server's store, and startAs logs it in through
 * the real launcher and login screens. follow and open build screens up to resumed as Robolectric
 * controllers. Taps, typing and picture picks post work to the main looper, so most helpers idle
 * it afterwards, and await keeps idling it against a wall-clock deadline until a condition holds.
 * Dialogs, popups and started activities are read from Robolectric's shadows as the latest shown
 * or next started, so callers must handle them in the order they appear.
 */
package com.wellebex.hyjj.ui.activity.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.wellebex.hyjj.R;
import com.wellebex.hyjj.server.HyjjServer;
import com.wellebex.hyjj.server.User;
import com.wellebex.hyjj.utils.PreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the account tests share: the server stand-in, a logged-in customer, screens opened as the
 * app opens them, the main looper run while the server answers, and the app's toasts.
 */
final class AccountTests {

    private AccountTests() {
    }

    static HyjjServer server() {
        return HyjjServer.start();
    }

    /**
     * Counts the customers made so far; it keeps each custId and ID card number distinct even when
     * the clock parts repeat.
     */
    private static int customers;

    /**
     * A customer of the test's own (so tests do not change each other's): login password
     * abc12345, trade password 147258, authenticated as 测试 with an ID card unless bare.
     */
    static User customer(boolean bare) {
        User user = new User();
        int n = ++customers;
        // For example, the third customer with nanoTime ending in 427 gets 900003427.
        user.custId = "9" + String.format("%05d", n) + System.nanoTime() % 1000;
        // The number is 1390000 plus four clock digits; the loop retries with a fresh clock
        // reading, shifted by the counter, while the store already holds that number.
        user.mobile = String.format("1390000%04d", (int) (System.nanoTime() % 10000));
        while (server().store().findUser(user.mobile) != null) {
            user.mobile = String.format("1390000%04d", (int) ((System.nanoTime() + n) % 10000));
        }
        user.loginPassword = "abc12345";
        user.name = "测试";
        // A bare customer keeps only the login details and the name: no trade password, ID card,
        // risk level or test maturity.
        if (!bare) {
            user.tradePassword = "147258";
            // The counter, padded to four digits, ends an 18-character number that is distinct for
            // each customer up to 9999.
            user.certificateNo = "11010119900101" + String.format("%04d", n);
            user.riskLevel = "3";
            user.riskLevelStr = "稳健型";
            user.testMaturity = "2099-12-31";
        }
        return server().store().addUser(user);
    }

    /** Logs the customer in as the login screen does: the session token and customer in sp. */
    static User login(String mobile) {
        com.wellebex.hyjj.Screens.login(mobile);
        return server().store().findUser(mobile);
    }

    /**
     * The app from its launcher with the customer logged in through the login screen (as the "我的"
     * tab sends a logged-out user there), on the "我的" tab.
     */
    static ActivityController<com.wellebex.hyjj.MainActivity> startAs(User user) {
        // the customer's choice of a gesture or fingerprint login is behind the test
        new PreferencesUtils(RuntimeEnvironment.getApplication()).putBoolean("setLogin", true);
        // Built from the launcher intent and run to resumed, then settled so the first screen's
        // calls are answered before the tab is tapped.
        ActivityController<com.wellebex.hyjj.MainActivity> main = Robolectric.buildActivity(com.wellebex.hyjj.MainActivity.class, launcher()).setup();
        com.wellebex.hyjj.Screens.settle(main.get());
        // The 我的 tab sends a logged-out user to the login screen, which follow picks up as the
        // next started activity.
        click(main.get(), R.id.rb4);
        LoginActivity loginScreen = follow(main.get(), LoginActivity.class);
        type(loginScreen, R.id.et_account, user.mobile);
        type(loginScreen, R.id.et_pwd, user.loginPassword);
        click(loginScreen, R.id.tv_login);
        // The login screen finishing marks the login call as answered.
        await(loginScreen::isFinishing);
        // Set again after the login and before MainActivity resumes, so the resumed tab reads it
        // as set whatever happened on the login screen.
        new PreferencesUtils(RuntimeEnvironment.getApplication()).putBoolean("setLogin", true);
        // Pausing and resuming MainActivity runs its resume code with the new login, as returning
        // from the login screen would.
        main.pause().resume();
        // A second tap on the 我的 tab now shows it to the logged-in customer, and settle waits for
        // its calls.
        click(main.get(), R.id.rb4);
        com.wellebex.hyjj.Screens.settle(main.get());
        return main;
    }

    /** What the launcher starts the app with: the manifest's launcher activity. */
    static Intent launcher() {
        // Resolves the manifest's launcher activity for the app's package and sets it as the
        // intent's component, so the app starts with the launcher's action, category and class.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        return launcher.setClassName(pkg, info.activityInfo.name);
    }

    /** Runs the main looper until done holds (the server's replies come back on it), at most 10 s. */
    static void await(BooleanSupplier done) {
        // The deadline is on the wall clock, 10 s from now; the looper is idled before every check
        // so that replies already posted have run when the condition is read.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // A short real sleep between rounds lets replies arrive before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is kept as the thread's flag, and the loop goes on until its
                // deadline.
                Thread.currentThread().interrupt();
            }
        }
        // One last check after the deadline; the failure message carries the last toast to show
        // what the app said.
        assertTrue("timed out (last toast: " + toast() + ")", done.getAsBoolean());
    }

    /**
     * Runs the main looper until the calls to the server are answered and their replies have run
     * (for replies that change nothing a test can wait on).
     */
    static void settle() {
        // Screens.calls counts server calls still unanswered; once it reaches zero, one more idle
        // runs the work their replies posted.
        await(() -> com.wellebex.hyjj.Screens.calls() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper (for delayed work such as a search after typing stops). */
    static void later(long millis) {
        // Advances the main looper's clock by the given time and runs what falls due, without
        // sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /**
     * Clicks the view `id` of the row of a list that shows `text` (the list is laid out first, as
     * on a screen of 1080x1920).
     */
    static void clickRow(androidx.recyclerview.widget.RecyclerView list, String text, int id) {
        // A RecyclerView has no child rows until it is measured and laid out; with the fixed
        // 1080x1920 size, only rows that fit that height are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (showsText(row, text)) {
                // An id of 0 clicks the whole row; any other id clicks the row's child view with
                // that id.
                View target = id == 0 ? row : row.findViewById(id);
                try {
                    // The looper is idled in finally, so work the click posted runs even when the
                    // click reports no listener.
                    assertTrue(target.performClick());
                } finally {
                    shadowOf(Looper.getMainLooper()).idle();
                }
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The view `id` of a grid's item at position, the grid laid out first (1080 wide). */
    static View gridItem(android.widget.GridView grid, int position, int id) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        // Children are indexed from the first visible position, so the position minus that index
        // gives the child; the AT_MOST height lets the grid measure to its content before layout.
        return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(id);
    }

    /** The text of view `id` of the dialog shown last while it shows, else null. */
    static String dialogText(int id) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Returns null rather than failing when no dialog is showing or the view is not text, so
        // await can poll it until the dialog appears.
        if (dialog == null || !dialog.isShowing() || !(dialog.findViewById(id) instanceof TextView)) {
            return null;
        }
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks the button `id` of the dialog shown last. */
    static void clickDialog(int id) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // The latest dialog is used whether or not it is still showing.
        com.wellebex.hyjj.Screens.click(dialog.findViewById(id));
    }

    /** Sleeps on the wall clock (for screens that refuse a repeated tap within some seconds). */
    static void pause(long millis) {
        try {
            // Sleeps in real time, then idles the looper so that work due meanwhile runs.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean showsText(View v, String text) {
        // Matches the whole text exactly, searching depth first through nested groups.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (showsText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Draws a pattern through the dots (numbered row by row from 0) of a 3x3 gesture pad. */
    static void draw(View pad, int... dots) {
        // The dots sit in a square of the pad's shorter side, centred in the pad and split into
        // three cells each way.
        float side = Math.min(pad.getWidth(), pad.getHeight());
        assertTrue("the pad is not laid out", side > 0);
        float cell = side / 3f;
        float left = (pad.getWidth() - side) / 2f;
        float top = (pad.getHeight() - side) / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Each dot is hit at its cell's centre: dot 5 is column 5 % 3 = 2 and row 5 / 3 = 1,
            // so x = left + 2.5 cells and y = top + 1.5 cells.
            float x = left + cell * (dots[i] % 3) + cell / 2f;
            float y = top + cell * (dots[i] / 3) + cell / 2f;
            // The first dot starts the touch and later dots move it, each 10 ms after the last; an
            // up event 5 ms after the final dot ends the pattern.
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, action, x, y, 0));
            if (i == dots.length - 1) {
                pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10 + 5, android.view.MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Numbers the picture URIs so that each registered stream has its own URI.
     */
    private static int pictures;

    /**
     * Answers the system picture picker the screen opened with a picture of these bytes (as the
     * gallery would hand one over).
     */
    static void pickPicture(Activity activity, byte[] bytes) {
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Other activities started for a result before the picker are skipped and consumed from
        // the shadow's queue.
        while (request != null && !Intent.ACTION_GET_CONTENT.equals(request.intent.getAction())) {
            request = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull("no picker opened", request);
        android.net.Uri uri = android.net.Uri.parse("content://gallery.test/images/" + (++pictures));
        // The URI is registered with the shadow content resolver, so the screen can open the bytes
        // as if they came from a gallery.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream(bytes));
        // Delivers RESULT_OK with the URI as data for the picker's request, so the screen's result
        // handling runs as after a real pick.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small PNG picture in one colour (the colour makes each picture's bytes differ). */
    static byte[] picture(int color) {
        // A 64x40 bitmap filled with one colour; PNG is lossless, so the quality of 100 has no
        // effect.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 40, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Clicks the item of the popup shown last (the choice windows). */
    static void clickPopup(int id) {
        // Idles first, so a popup whose showing was posted is already up when the latest one is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertNotNull("no popup (last toast: " + toast() + ")", popup);
        com.wellebex.hyjj.Screens.click(popup.getContentView().findViewById(id));
    }

    /** Starts the screen the activity started last (as the system would) and runs it to resumed. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Consumes the next started intent, so each started screen can be followed only once, and
        // that intent must name the expected class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup runs the new screen through create, start and resume with the intent that was
        // started.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull("no view " + id, v);
        com.wellebex.hyjj.Screens.click(v);
    }

    /**
     * Clicks after a second of the wall clock: screens that drop a second tap within a second
     * (UIManager.isFastDoubleClick) would drop a test's quick taps.
     */
    static void tap(Activity activity, int id) {
        try {
            // 1001 ms just passes the one-second window in which the screens drop a repeated tap.
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        click(activity, id);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types digits into a six-box password view (into the input laid over its boxes). */
    static void typePwd(Activity activity, int id, String digits) {
        typePwd((android.view.ViewGroup) activity.findViewById(id), digits);
    }

    /** As typePwd, in a dialog. */
    static void typePwd(android.app.Dialog dialog, int id, String digits) {
        typePwd((android.view.ViewGroup) dialog.findViewById(id), digits);
    }

    private static void typePwd(android.view.ViewGroup boxes, String digits) {
        for (int i = 0; i < boxes.getChildCount(); i++) {
            // Every EditText child of the boxes gets all the digits, since the input laid over the
            // six boxes takes the whole password.
            if (boxes.getChildAt(i) instanceof android.widget.EditText) {
                ((android.widget.EditText) boxes.getChildAt(i)).setText(digits);
            }
        }
        // Idled so that work posted by the text change runs before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the last toast the app showed (its own toast view, or a plain one). */
    static String toast() {
        return com.wellebex.hyjj.Screens.toast();
    }

    /** The SMS code the server last sent to the number (read from a copy: the server may be adding one). */
    static String smsCode(String mobile) {
        // Reads a copy of the sms table so rows added meanwhile do not disturb the loop; it
        // returns the code of the first row for the mobile in table order, or null when there is
        // none.
        for (Map<String, Object> row : new java.util.ArrayList<>(server().store().table("sms"))) {
            if (row.get("mobile").equals(mobile)) {
                return (String) row.get("code");
            }
        }
        return null;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static List<Map<String, Object>> table(String name) {
        return server().store().table(name);
    }
}
