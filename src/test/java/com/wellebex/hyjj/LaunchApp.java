/*
 * A manual launcher, not an assertion test. It starts HyjjServer, resolves the launcher activity
 * from the manifest, builds it with Robolectric and lets Screens settle it, then prints its
 * visible texts and draws it into a PNG. It then logs a customer in through Screens, clicks the
 * rb4 tab and captures that tab's scroll content the same way. NATIVE graphics mode is set so that
 * View.draw renders real pixels.
 */
package com.wellebex.hyjj;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.wellebex.hyjj.server.HyjjServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Starts the app: the server stand-in on 127.0.0.1 first, then the manifest's launcher activity
 * (with the Application) under Robolectric; prints what the screen shows and saves a screenshot to
 * target/screenshots/launch.png; then logs a seed customer in and does the same for the 我的 tab
 * (target/screenshots/user.png). Left out of the normal test run; run with
 *   mvn -B -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The stub is started before the activity is built, which loads its screens from the stub.
        HyjjServer.start();
        System.out.println("server stand-in: " + HyjjServer.address());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        // ACTION_MAIN with CATEGORY_LAUNCHER in this package finds whatever activity the manifest
        // marks as launcher, so the class is never named in the code.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher activity in the manifest", info);
        String name = info.activityInfo.name;
        System.out.println("launcher activity: " + name);

        // The name comes from the manifest, so the cast to an Activity class is unchecked.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setClassName makes the intent explicit for the resolved class; setup runs create, start
        // and resume.
        Activity activity = Robolectric.buildActivity(cls, main.setClassName(pkg, name)).setup().get();
        Screens.settle(activity);

        show(activity, activity.getWindow().getDecorView(), "launch.png");

        // a seed customer logs in (as the tests do) and opens the 我的 tab
        Screens.login("13800000005");
        activity.findViewById(R.id.rb4).performClick();
        Screens.settle(activity);
        System.out.println("我的 tab, logged in as 13800000005:");
        // the tab scrolls: the screenshot is its whole content
        show(activity, ((android.view.ViewGroup) activity.findViewById(R.id.view_sc)).getChildAt(0), "user.png");
    }

    /** Prints the visible texts of the activity's window and saves a screenshot of root as name. */
    private static void show(Activity activity, View root, String name) throws Exception {
        List<String> texts = Screens.texts(activity.getWindow().getDecorView());
        System.out.println("visible texts (" + texts.size() + "):");
        for (String t : texts)
            System.out.println("  " + t);

        // The bitmap takes root's laid-out size; for the scroll view's child that is the full
        // content height, not only the visible part.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screenshot.dir property overrides the output directory, and mkdirs creates it when
        // it is missing.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File png = new File(dir, name);
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /** Entry point for a forked JVM. */
    public static void main(String[] args) {
        // Set before JUnit starts Robolectric in this JVM.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Exits with 0 only if every test passed, so the calling process can check the result.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
