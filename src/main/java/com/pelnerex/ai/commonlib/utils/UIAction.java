/*
 * Locks an activity to portrait or landscape orientation.
 */
package com.pelnerex.ai.commonlib.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * 屏幕方向切换
 */
public class UIAction {

    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void setLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
