/*
 * Static helpers: a time-based OTP built on SM3, the device identifier held by IMSSdk, and a
 * coarse label for the current network connection. getAuthToken feeds genTimeOTP a fixed key and
 * the current minute count, and NetworkInterface uses that token for OTP authentication.
 */
package cn.com.brivotia.mobile.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.com.brivotia.mobile.android.IMSSdk;

import java.math.BigInteger;

public class Util {
    /**
     * Changes once per minute, because the counter is epoch milliseconds divided by 60000; the
     * token always has eight digits.
     */
    public static String getAuthToken() {
        return genTimeOTP("2017infosecAND".getBytes(), System.currentTimeMillis() / 60000L, null, 8);
    }

    public static String genTimeOTP(byte[] key, long interval, byte[] pin, int digit){
        String t = "";
        byte[] b = new byte[8];
        // Writes the counter big-endian into 8 bytes; for example, interval 258 gives 00 00 00 00
        // 00 00 01 02.
        for (int i = 7; i >= 0; i--) {
            b[i] = (byte) (interval & 255L);
            interval >>= 8;
        }
        t = Hex.byte2Hex(b);
        while (t.length() < 16)
            t = "0" + t;
        // time and optional pin, right-padded with zeros to 32 hex chars
        String pt = t;
        if (pin != null) {
            pt = pt + Hex.byte2Hex(pin);
        }
        while (pt.length() < 32)
            pt = pt + "0";
        // The SM3 input is the key bytes followed by the padded time-and-pin block.
        String msg = Hex.byte2Hex(key) + pt;
        byte[] input = Hex.hex2Byte(msg);
        SM3Digest digest = new SM3Digest();
        digest.update(input);
        byte[] result = new byte[32];
        digest.digest(result);
        // Adds the eight 4-byte unsigned big-endian words of the 32-byte result and keeps the low
        // 32 bits. It then reduces modulo 10^digit and left-pads with zeros; for example, 4321
        // with digit 8 gives "00004321".
        BigInteger v = BigInteger.ZERO;
        for (int i = 0; i < 8; i++) {
            byte[] t1 = new byte[4];
            System.arraycopy(result, i * 4, t1, 0, 4);
            BigInteger bi = new BigInteger(1, t1);
            v = v.add(bi);
        }
        v = v.mod(BigInteger.valueOf(2L).pow(32));
        v = v.mod(BigInteger.valueOf(10L).pow(digit));
        String otp = v.intValue() + "";
        while (otp.length() < digit){
            otp = "0" + otp;
        }
        return otp;
    }

    /**
     * Ignores the context and returns the static device id.
     */
    public static String getIdentifier(Context context) {
        return IMSSdk.mDeviceID;
    }

    public static String getNetWorkType(Context context) {
        // A Wi-Fi connection that is connected or connecting always wins. Otherwise the telephony
        // network type maps to the 2G, 3G or 4G label, and any type not listed gives
        // NETWORK_MOBILE.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            NetworkInfo.State state = networkInfo.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return "NETWORK_WIFI";
            }
        }
        switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS /*1*/:
            case TelephonyManager.NETWORK_TYPE_EDGE /*2*/:
            case TelephonyManager.NETWORK_TYPE_CDMA /*4*/:
            case TelephonyManager.NETWORK_TYPE_1xRTT /*7*/:
            case TelephonyManager.NETWORK_TYPE_IDEN /*11*/:
                return "NETWORK_2G";
            case TelephonyManager.NETWORK_TYPE_UMTS /*3*/:
            case TelephonyManager.NETWORK_TYPE_EVDO_0 /*5*/:
            case TelephonyManager.NETWORK_TYPE_EVDO_A /*6*/:
            case TelephonyManager.NETWORK_TYPE_HSDPA /*8*/:
            case TelephonyManager.NETWORK_TYPE_HSUPA /*9*/:
            case TelephonyManager.NETWORK_TYPE_HSPA /*10*/:
            case TelephonyManager.NETWORK_TYPE_EVDO_B /*12*/:
            case TelephonyManager.NETWORK_TYPE_EHRPD /*14*/:
            case TelephonyManager.NETWORK_TYPE_HSPAP /*15*/:
                return "NETWORK_3G";
            case TelephonyManager.NETWORK_TYPE_LTE /*13*/:
                return "NETWORK_4G";
            default:
                return "NETWORK_MOBILE";
        }
    }

}
