/*
 * Reports whether the window's display has a cutout, by reading the insets the system delivers to
 * the decor view.
 */
package com.chat.selfmsxflib.util;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

public class DeviceBrandTools {

    /**
     * 是否刘海屏：窗口已附着时看系统给的 DisplayCutout（Android 9 起）。
     */
    public static boolean isNotchScreen(Window window) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decorView = window.getDecorView();
        WindowInsets insets = decorView.getRootWindowInsets();
        // The insets are null until the decor view is attached to a window, so calling this too
        // early yields false.
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }
}
