/*
 * Forwards debug and error messages to Android's Log under a caller-given tag, but only while the
 * static print flag is true.
 */
package com.pelnerex.localrec.lib.net;

import android.util.Log;

/**
 * Description：我的日志
 */
public class MyLog {

    /** 是否打印日志 */
    private static boolean isPrintLog = true;

    public static void dTag(String tag, String msg) {
        if (isPrintLog){
            Log.d(tag,msg);
        }
    }

    public static void eTag(String tag, String msg) {
        if (isPrintLog){
            Log.e(tag,msg);
        }
    }
}
