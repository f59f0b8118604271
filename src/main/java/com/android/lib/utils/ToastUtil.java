/*
 * Shows toasts through one shared Toast, cancelling the one on screen before each new one so
 * messages replace each other instead of queueing. Nothing is shown while the app's own process is
 * in the background. showToast3M adds a three-second gate, kept in the static showTime, before it
 * hands over to showToast.
 */
package com.android.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import java.util.List;

/**
 * 封装Toast的工具类
 */
public class ToastUtil {
    /**
     * Last toast created; being static, it is shared by all callers and kept between calls.
     */
    private static Toast intance;

    public static void showToast(Context context, String txt,int time) {
        if (isBackground(context)) {
            return;
        }
        if (intance == null) {
            intance = Toast.makeText(context, txt, time);
        } else {
            intance.cancel();
            intance = Toast.makeText(context, txt, time);
            intance.setDuration(time);
            intance.setText(txt);
        }
        intance.show();
    }

    public static void showShortToast(Context context, String txt) {
        if (isBackground(context)) {
            return;
        }
        if (intance == null) {
            intance = Toast.makeText(context, txt, Toast.LENGTH_SHORT);
        } else {
            intance.cancel();
            intance = Toast.makeText(context, txt, Toast.LENGTH_SHORT);
            intance.setDuration(Toast.LENGTH_SHORT);
            intance.setText(txt);
        }
        intance.show();
    }

    public static void cancleToast(){
        if (intance != null){
            intance.cancel();
        }
    }

    /**
     * Time in millis of the last toast let through by showToast3M; it starts at 0, so the first
     * call always passes.
     */
    private static long showTime = 0;

    /**
     * 3秒内只显示一次
     */
    public static void showToast3M(Context context, String txt, int time) {
        if (!isBackground(context)) {
            // Example: shown at 10000 ms, a call at 12000 is dropped since 13000 > 12000, and one
            // at 13000 is shown.
            if ((showTime + 3000) <= System.currentTimeMillis()) {
                showTime = System.currentTimeMillis();
                showToast(context, txt, time);
            }

        }
    }

    public static boolean isBackground(Context context) {
        boolean isBackground = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only the entry for this app's own process counts; the loop stops there whatever
                // its importance.
                if (appProcess.processName.equals(context.getPackageName())) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                        isBackground = true;
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
        return isBackground;
    }
}
