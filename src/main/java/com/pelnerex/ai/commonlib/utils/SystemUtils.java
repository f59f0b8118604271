/*
 * Builds device description strings from android.os.Build: brand and model joined by a space, and
 * "Android" followed directly by the release number.
 */
package com.pelnerex.ai.commonlib.utils;

import android.os.Build;

public class SystemUtils {

    private static final String TAG = "SystemUtils";

    /**
     * 获取手机型号
     *
     * @return
     */
    public static String getPhoneModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    /**
     * 获取系统版本号
     *
     * @return
     */
    public static String getOS() {
        return "Android" + Build.VERSION.RELEASE;
    }

}
