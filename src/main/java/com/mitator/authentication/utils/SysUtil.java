/*
 * Reads string values from the application's manifest meta-data through PackageManager, and
 * returns null rather than throwing when nothing usable is found.
 */
package com.mitator.authentication.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SysUtil {

    /**
     * 读取 AndroidManifest 中 application 下的 meta-data
     */
    public static String getStringMetaData(Context context, String key) {
        try {
            // GET_META_DATA is required; without it info.metaData is not filled in.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.getString gives null when the key is absent or not a string.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
