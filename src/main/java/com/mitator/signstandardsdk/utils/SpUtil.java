/*
 * Reads and writes boolean flags in one private preferences file. Every call goes through
 * Base.getContext, so Base must hold a context before first use.
 */
package com.mitator.signstandardsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitator.signstandardsdk.Base;

/**
 * SDK 的本地设置，存放在 Base.initialize 传入的 context 下
 */
public class SpUtil {

    private static final String SP_NAME = "ttd_sign_sdk";

    private static SharedPreferences getSp() {
        return Base.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean get(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void put(String key, boolean value) {
        // apply writes to disk in the background, but the new value can be read at once from the
        // same preferences.
        getSp().edit().putBoolean(key, value).apply();
    }
}
