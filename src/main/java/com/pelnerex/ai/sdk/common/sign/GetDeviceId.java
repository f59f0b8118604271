/*
 * Builds and keeps a per-install identifier. getImei first checks the default SharedPreferences.
 * Failing that, getDeviceId reads a file in the app's private storage. If neither has a value, it
 * hashes the subscriber ID plus the MAC address with MD5, or a random UUID when both are missing.
 * The new value is written back to both stores, so later calls return the same string without
 * regenerating it.
 */
package com.pelnerex.ai.sdk.common.sign;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 获取唯一识别码类
 */
public class GetDeviceId {

    /**
     * Key under which getImei caches the identifier in the default SharedPreferences.
     */
    public static String HEADER_IMEI = "header_imei"; //用户唯一识别码

    /**
     * Relative path, resolved under the app's private "ai-base" directory by getDevicesDir.
     */
    public static final String CACHE_IMAGE_DIR = "aray/cache/devices";    //缓存文件夹DIR，保存唯一id文件
    public static final String DEVICES_FILE_NAME = ".DEVICES";


    /**
     * 获取设备Id：优先读取文件，否则由 imsi + mac（都没有时用 uuid）生成MD5并保存
     */
    public static String getDeviceId(Context context) {
        // readDeviceID returns null when the file is missing or unreadable, and "" for an empty
        // file; either one falls through to generation.
        String deviceid = readDeviceID(context);
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(deviceid)) {
            return deviceid;
        }

        try {
            // getSubscriberId can throw, for example without phone permission, or return null. A
            // null or empty value is skipped, so it adds no text.
            final String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            if (!TextUtils.isEmpty(imsi)) {
                stringBuffer.append(imsi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // getLocalMac returns "" when no interface is found. A NullPointerException from a
            // null hardware address also lands in this catch, so the MAC simply adds nothing.
            stringBuffer.append(getLocalMac(context).replace(":", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With neither IMSI nor MAC, the seed is a random 32-hex-character UUID, so the id is only
        // stable because it is saved below.
        if (stringBuffer.length() <= 0) {
            stringBuffer.append(UUID.randomUUID().toString().replace("-", ""));
        }
        // The MD5 digest is always 16 bytes, giving 32 lowercase hex characters whatever the seed
        // length.
        deviceid = getMD5(stringBuffer.toString(), false);

        if (stringBuffer.length() > 0) {
            // Persisting here means a later call returns this value from the file instead of
            // rebuilding it, which matters most when the seed was a random UUID.
            saveDeviceID(deviceid, context);
        }

        return deviceid;
    }


    /**
     * byte转16进制字符串
     */
    public static String bytesToHex(byte[] bytes, boolean isUpper) {
        StringBuffer strBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Java bytes are signed, so negatives are shifted into 0..255. For example, byte -1
            // becomes 255, which prints "ff".
            int value = bytes[i];
            if (value < 0) {
                value += 256;
            }
            // Pads single-digit values so each byte is exactly two characters. For example, 10
            // prints "0a", not "a".
            if (value < 16) {
                strBuffer.append("0");
            }
            strBuffer.append(Integer.toHexString(value));
        }
        String str = strBuffer.toString();
        if (isUpper) {
            str = str.toUpperCase();
        } else {
            str = str.toLowerCase();
        }
        return str;
    }


    //获取应用私有目录下保存唯一识别码的文件
    public static File getDevicesDir(Context context) {
        File destFile = null;
        try {
            // Context.getDir creates the "ai-base" directory if needed. The result of mkdirs is
            // ignored, so a failed mkdirs only shows up later as an IOException on read or write.
            File appTmpPath = new File(context.getDir("ai-base", Context.MODE_PRIVATE), CACHE_IMAGE_DIR);
            if (!appTmpPath.exists()) {
                appTmpPath.mkdirs();
            }
            destFile = new File(appTmpPath, DEVICES_FILE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the app's files directory only when building the first path threw.
        if (destFile == null) {
            File appTmpPath = new File(context.getFilesDir(), CACHE_IMAGE_DIR);
            if (!appTmpPath.exists()) {
                appTmpPath.mkdirs();
            }
            destFile = new File(appTmpPath, DEVICES_FILE_NAME);
        }
        return destFile;
    }


    /**
     * 获取imsi
     */
    public static String getIMIEStatus(Context context) {
        // Unlike getDeviceId, this call does not catch exceptions, so a missing phone permission
        // reaches the caller.
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();

        return imsi;

    }

    /**
     * 获取唯一识别码(identify)
     */
    public static String getImei(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to "", so a missing key and an empty stored value are treated alike.
        String identify = prefs.getString(HEADER_IMEI, "").toString();
        if (!TextUtils.isEmpty(identify)) {
            return identify;
        } else {
            //没有就生成唯一识别码
            identify = getDeviceId(context);
            // commit writes synchronously, so the value is on disk before this method returns.
            prefs.edit().putString(HEADER_IMEI, identify).commit();
        }
        return identify;
    }

    /**
     * 获取本地MAC地址
     *
     * @return mac
     */
    public static String getLocalMac(Context context) {
        String strMacAddr = "";
        StringBuffer buf = new StringBuffer();
        try {
            // Tries eth1 first and uses wlan0 only when eth1 does not exist.
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }

            if (networkInterface == null) {
                return "";
            }
            byte[] addr = networkInterface.getHardwareAddress();
            for (byte b : addr) {
                // For a Byte argument, %X prints the unsigned value, so -1 becomes "FF:" and 0x5E
                // becomes "5E:".
                buf.append(String.format("%02X:", b)); // 十六进制5E,
            }
            if (buf.length() > 0) {
                // Drops the trailing colon. Six bytes give "AA:BB:CC:DD:EE:FF".
                buf.deleteCharAt(buf.length() - 1);
            }
            strMacAddr = buf.toString();
        } catch (SocketException e) {
            e.printStackTrace();
            return "";
        }
        return strMacAddr;
    }

    //按照MD5加密算法加密
    public static String getMD5(String str, boolean isUpper) {
        String reMd5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            byte[] md5 = md.digest(str.getBytes());
            reMd5 = bytesToHex(md5, isUpper);
        } catch (Exception e) {
            // On failure the method returns "", not null.
            e.printStackTrace();
        }
        return reMd5;
    }



    /**
     * 读取保存的唯一识别码，读取失败返回null
     */
    public static String readDeviceID(Context context) {
        File destFile = getDevicesDir(context);
        StringBuffer stringBuffer = new StringBuffer();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(destFile);
            InputStreamReader inputStreamReader = null;
            inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            int strRead;
            // Reads the whole file one character at a time, so an empty file yields "".
            while ((strRead = reader.read()) > -1) {
                stringBuffer.append((char) strRead);
            }
            reader.close();
            return stringBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存唯一识别码
     */
    public static void saveDeviceID(String deviceID, Context context) {
        File destFile = getDevicesDir(context);
        try {
            // Opening without append mode replaces any earlier identifier in the file.
            FileOutputStream fileOutputStream = new FileOutputStream(destFile);
            OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream, "UTF-8");
            writer.write(deviceID);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
