/*
 * Reports the active network type as a label and estimates download speed from the app's
 * received-byte counter. The speed estimate keeps the previous reading in static fields, so each
 * call measures the interval since the call before.
 */
package com.pelnerex.ai.commonlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;

/**
 * 网络信息
 */
public class NetworkUtils {

    private static long lastTotalRxBytes = 0;
    private static long lastTimeStamp = 0;

    /**
     * 网络类型：WIFI、4G、3G、2G、无网络
     */
    public static String getNetWorkName(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns "无网络" for no active network or one that is not connected.
        if (info == null || !info.isConnected()) {
            return "无网络";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            // Every mobile subtype not listed here, including unknown ones, is reported as "3G".
            default:
                return "3G";
        }
    }

    /**
     * 距上次调用以来的下行速度，单位kb/s
     */
    public static long getNetWorkSpeed(Context context) {
        // UNSUPPORTED and a null context both count as 0 bytes.
        long nowTotalRxBytes = context == null ? 0 : TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        if (nowTotalRxBytes == TrafficStats.UNSUPPORTED) {
            nowTotalRxBytes = 0;
        }
        long nowTimeStamp = System.currentTimeMillis();
        long speed = 0;
        // The first call only records the baseline and returns 0. A repeat within the same
        // millisecond also returns 0.
        if (lastTimeStamp > 0 && nowTimeStamp > lastTimeStamp) {
            // Going from 1,000,000 to 1,512,000 bytes over 2000 ms gives 512,000/1024 = 500, then
            // 500×1000/2000 = 250 KB per second. A counter lower than the stored one gives a
            // negative value.
            speed = (nowTotalRxBytes - lastTotalRxBytes) / 1024 * 1000 / (nowTimeStamp - lastTimeStamp);
        }
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        return speed;
    }
}
