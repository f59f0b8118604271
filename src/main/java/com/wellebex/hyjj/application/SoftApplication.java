/*
 * onCreate publishes the instance, loads or creates the device id, sets the download folder and
 * makes LoginActivity the login screen for both ApiUtils classes. It then registers a lifecycle
 * callback that adds every created screen to activities and removes destroyed ones from both
 * lists. tempAct is filled through addAct and emptied by finishAct; finishAllAct runs the same
 * routine on activities. Only screens created after this registration are tracked.
 */
package com.wellebex.hyjj.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.lib.app.AppMain;
import com.lzy.okserver.OkDownload;
import com.wellebex.hyjj.constant.AppConfig;
import com.wellebex.hyjj.network.ApiUtils;
import com.wellebex.hyjj.ui.activity.user.LoginActivity;
import com.wellebex.hyjj.utils.PreferencesUtils;
import com.wellebex.hyjj.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * The app's Application: the session store, the device id sent to the server, and the open screens
 * (all of them, for the exit; and a chain of them that a flow closes at once).
 */
public class SoftApplication extends AppMain {

    /**
     * Null until onCreate runs.
     */
    public static SoftApplication softApplication;

    /**
     * The screens of one flow (face check, compose transfer) that finishAct closes together.
     */
    public static List<Activity> tempAct = new ArrayList<>();

    /**
     * This install's device id, kept in sp under "IMEI" (removeAll keeps it).
     */
    public static String imei;

    /**
     * The session store: "TOKEN", "CUSTID", "PHONE", ...
     */
    public PreferencesUtils sp;

    private final List<Activity> activities = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        softApplication = this;
        sp = new PreferencesUtils(this);
        imei = sp.getString("IMEI");
        // A missing or empty id becomes a random UUID without dashes (32 hex characters), stored
        // so later starts reuse it.
        if (!StringUtil.isNotEmpty(imei)) {
            imei = UUID.randomUUID().toString().replace("-", "");
            sp.putString("IMEI", imei);
        }
        OkDownload.getInstance().setFolder(AppConfig.FILEPATH);
        ApiUtils.claLogin = LoginActivity.class;
        com.android.lib.network.ApiUtils.claLogin = LoginActivity.class;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
                // started from the launcher by a logged-in customer with a gesture or fingerprint
                // login: MainActivity asks for it first
                if (savedInstanceState == null && activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                        && StringUtil.isNotEmpty(sp.getString("TOKEN"))
                        && (sp.getBoolean("ISGESTURELOCK_KEY", false) || sp.getBoolean("FINGERPRINT_KEY", false))) {
                    // A null savedInstanceState limits this to a fresh start, not a screen
                    // recreated after rotation or process restore.
                    activity.getIntent().putExtra("toLogin", true);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Keeps finished screens out of both lists so they are neither held nor finished
                // twice.
                activities.remove(activity);
                tempAct.remove(activity);
            }
        });
    }

    /**
     * Adds the screen (an Activity context) to the given chain.
     */
    public void addAct(Context context, List<Activity> acts) {
        // Non-Activity contexts and screens already in the chain are ignored.
        if (context instanceof Activity && !acts.contains(context)) {
            acts.add((Activity) context);
        }
    }

    /**
     * Finishes every screen of the chain and empties it.
     */
    public void finishAct(List<Activity> acts) {
        // Walks a copy so that removals by onActivityDestroyed cannot break the loop.
        for (Activity activity : new ArrayList<>(acts)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Empties the list at once instead of waiting for the destroy callbacks.
        acts.clear();
    }

    /**
     * Finishes every open screen of the app.
     */
    public void finishAllAct() {
        finishAct(activities);
    }
}
