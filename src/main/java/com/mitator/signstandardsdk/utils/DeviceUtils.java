/*
 * Returns the device model and brand strings reported by android.os.Build.
 */
package com.mitator.signstandardsdk.utils;

import android.os.Build;

public class DeviceUtils {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }
}
