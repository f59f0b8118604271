/*
 * Assorted helpers that read the speech-rate setting as text, pick a volume level by device brand,
 * check fixed-length digit strings, estimate the loudness of 16-bit PCM, and show toasts through
 * ToastUtils, which is set up on first use.
 */
package com.pelnerex.ai.commonlib.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelnerex.ai.commonlib.config.DoubleRecordConfig;
import com.pelnerex.ai.commonlib.toast.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
    public static String getSetSpeedString(Context context) {
        return "" + DoubleRecordConfig.getSoundRate(context);
    }

    /**
     * 是否需要适配的机型
     *
     * @return
     */
    public static boolean isAdaptation() {
        String brand = Build.BRAND.toLowerCase();
        return TextUtils.equals("xiaomi", brand)
                || TextUtils.equals("meizu", brand);
    }

    /**
     * 获取需要适配机型的受音量音量
     *
     * @return
     */
    public static int getAdaptationPhoneVolume() {
        int adaptationPhoneVolume;
        // Devices matched by isAdaptation get 21, and all others get 25.
        if (isAdaptation()) {
            adaptationPhoneVolume = 21;
        } else {
            adaptationPhoneVolume = 25;
        }
        return adaptationPhoneVolume;
    }

    public static String getDateTime() {
        return System.currentTimeMillis() + "";
    }

    public static boolean isNumber(String str, int size) {
        // size is inserted into the pattern, so isNumber("0123", 4) is true and isNumber("123", 4)
        // is false. Only ASCII 0-9 match.
        String regex = "^[0-9]{" + size + "}$";
        boolean bl;
        try {
            // 用正则表达式验证是否为指定位数的数字
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(str);

            bl = m.matches();
        } catch (Exception e) {
            // A null str makes the matcher throw, which lands here and returns false.
            return false;
        }
        if (bl == false) {
            return false;
        } else {
            return true;
        }
    }

    public static double calculateVolume(byte[] buffer) {
        double sum = 0;
        for (int i = 0; i < buffer.length; i += 2) {
            int v1 = buffer[i] & 0xFF;
            int v2 = buffer[i + 1] & 0xFF;
            // Reads 16-bit little-endian samples. For a negative sample, 0xffff - sample equals
            // |value| - 1. An odd buffer length throws.
            int sample = v1 + (v2 << 8);// 小端
            if (sample >= 0x8000) {
                sample = 0xffff - sample;
            }

            sum += Math.abs(sample);
        }

        // Example: samples 100 and 300 in a 4-byte buffer give a sum of 400 and an amplitude of
        // 400 / 4 / 2 = 50.
        double amplitude = sum / buffer.length / 2;

        // Adding 1 keeps silence at 0 instead of negative infinity. The example gives 10 ×
        // log10(51) ≈ 17.1, and an empty buffer yields NaN.
        double volume = 10 * Math.log10(1 + amplitude);

        return volume;
    }

    public static void showToast(final Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, int msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, int msg, int lenth) {
        showToast(context, context.getString(msg), lenth);
    }

    public static void showToast(final Context context, String msg, int lenth) {
        // A null context shows nothing.
        if (context != null) {
            // ToastUtils is initialised lazily with the application context, so the first toast
            // from any Context sets it up.
            if (!ToastUtils.isInit()) {
                ToastUtils.init((Application) context.getApplicationContext());
            }
            // The text "request == null", ignoring case, is replaced by a fixed network-error
            // message before it is shown.
            ToastUtils.show(("request == null".equalsIgnoreCase(msg) ? "网络异常,请检查网络" : msg));
        }

    }
}
