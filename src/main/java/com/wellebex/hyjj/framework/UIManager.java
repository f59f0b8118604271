/*
 * Starts screens and rate-limits taps for the whole app through static methods. turnToAct copies
 * optional extras into the intent, and adds the new-task flag when the caller is not an activity.
 * Each of the three tap guards keeps its own static last time, shared by every screen and every
 * caller. Each call records its time even when it reports a fast tap, so steady tapping keeps
 * being refused. isAppAlive looks through the app's own tasks for a class name.
 */
package com.wellebex.hyjj.framework;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

/**
 * Screen jumps and click guards shared by every screen.
 */
public class UIManager {

    /**
     * Start at 0, so the first call of each guard always passes.
     */
    private static long lastClickTime;
    private static long lastClickTime500;
    private static long lastFastClickTime;

    public static void turnToAct(Context context, Class<?> cls) {
        turnToAct(context, cls, null);
    }

    /**
     * A context that is not an Activity starts the screen in a new task.
     */
    public static void turnToAct(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void turnToActForResult(Context context, Class<?> cls, int requestCode) {
        // Starts the screen without extras.
        turnToActForResult(context, cls, null, requestCode);
    }

    /**
     * The context must be an Activity, which receives the result.
     */
    public static void turnToActForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * True when the previous call was less than 1000 ms ago.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // E.g. calls at 0 and 700 ms: the second is fast; a third at 1500 ms is fast too, since
        // 700 was recorded.
        boolean fast = time - lastClickTime < 1000;
        lastClickTime = time;
        return fast;
    }

    /**
     * True when the previous call was less than 500 ms ago; a call within a frame (16 ms) of it is
     * a later check of the same tap, and passes.
     */
    public static synchronized boolean isFastDoubleClick500() {
        long time = System.currentTimeMillis();
        // E.g. last call at 1000 ms: a call at 1010 ms (10 ms later) passes as the same tap, one
        // at 1300 ms is fast, one at 1600 ms passes.
        boolean fast = time - lastClickTime500 >= 16 && time - lastClickTime500 < 500;
        lastClickTime500 = time;
        return fast;
    }

    /**
     * True when the previous call was less than the given milliseconds ago.
     */
    public static synchronized boolean isFastClick(long millis) {
        long time = System.currentTimeMillis();
        // The last time is shared whatever threshold is passed, so calls with different thresholds
        // affect each other.
        boolean fast = time - lastFastClickTime < millis;
        lastFastClickTime = time;
        return fast;
    }

    /**
     * True when one of the app's tasks holds an activity of the given class.
     */
    public static boolean isAppAlive(Context context, Class<?> cls) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getAppTasks lists only this app's tasks; a null list counts as not alive.
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            // Only each task's bottom and top activities are compared, so a class buried in the
            // middle of a task is not found.
            if ((info.baseActivity != null && cls.getName().equals(info.baseActivity.getClassName()))
                    || (info.topActivity != null && cls.getName().equals(info.topActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }
}
