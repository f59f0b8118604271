/*
 * Reads device facts for reporting: the first IPv4 address, OS version, brand, model, SIM
 * operator, and whether the system reports a Harmony OS brand. Failures turn into an empty string
 * or false instead of exceptions.
 */
package com.pelnerex.ai.commonlib.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 本机IPv4地址，取不到时为空
     */
    public static String getIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in the order the interfaces are listed.
            // A null interface list makes Collections.list throw, which lands in the catch and
            // gives "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 是否鸿蒙系统
     */
    public static boolean isHarmonyOS() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // Reflection keeps this class free of any compile-time dependency on that vendor
            // class. A missing class or method, or any error while invoking it, gives false.
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "harmony".equalsIgnoreCase(String.valueOf(osBrand));
        } catch (Throwable e) {
            return false;
        }
    }

    public static String getSimOperatorName(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns an empty string when there is no context or no telephony service.
        return telephonyManager == null ? "" : telephonyManager.getSimOperatorName();
    }
}
