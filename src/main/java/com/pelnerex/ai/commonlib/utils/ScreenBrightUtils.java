/*
 * Sets the brightness of one activity's window by scaling a 0–255 level to the 0–1 range the
 * window uses.
 */
package com.pelnerex.ai.commonlib.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 当前窗口亮度
 */
public class ScreenBrightUtils {

    /**
     * @param brightness 0-255
     */
    public static void setLight(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 255 gives 1.0 and 128 gives about 0.502. The value is not clamped.
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        activity.getWindow().setAttributes(lp);
    }
}
