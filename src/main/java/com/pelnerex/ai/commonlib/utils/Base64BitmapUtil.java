/*
 * Encodes a Bitmap as a single-line Base64 string, either as lossy JPEG or lossless PNG. Both
 * methods return null for a null bitmap.
 */
package com.pelnerex.ai.commonlib.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片转Base64
 */
public class Base64BitmapUtil {

    /**
     * 按80%质量JPEG编码后转为Base64（不换行）
     */
    public static String bitmapToBase642(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 gives a smaller payload than the quality-100 encoder in Base64Utils, at the
        // cost of some detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * PNG编码后转为Base64（不换行），用于签名图片
     */
    public static String bitmapToBase64PNG(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP leaves out the line breaks the default Base64 flags would insert every 76
        // characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
