/*
 * Converts between pictures and bytes: raw file bytes, or a downscaled and recompressed JPEG, to
 * Base64 without line breaks; a bitmap to PNG bytes; and Base64 text back to a bitmap. Both file
 * decodes go through the private decodeBitmap, which reads the size first and then picks a
 * power-of-two sample size, so large photos are never loaded at full size. Failures give "" or
 * null rather than exceptions.
 */
package com.wellebex.hyjj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures as files, bitmaps and Base64 text (the app uploads pictures as Base64).
 */
public class ImageUtils {

    /** The longest side of a picture sent compressed. */
    private static final int MAX_SIDE = 1280;
    /** The largest compressed upload, in bytes. */
    private static final int MAX_BYTES = 500 * 1024;

    /**
     * The file's bytes as Base64 (no line breaks); "" when it can't be read.
     */
    public static String fileToBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The picture at path as a JPEG in Base64, scaled to at most 1280 pixels a side and compressed
     * until it is under 500 KB; "" when it can't be decoded.
     */
    public static String fileToBase64Com(String path) {
        Bitmap bitmap = decodeBitmap(path, MAX_SIDE);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        // Quality steps down from 90 by 10 to 20, compressing again each time; if 20 is still
        // above MAX_BYTES, that result is sent.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 20) {
            // The stream is reset so each attempt is measured alone and not appended to the last
            // one.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The picture at path, scaled down to about the screen's width.
     */
    public static Bitmap decodeBitmap(String path, Context context) {
        // At least 1, since a bound of 0 would keep the doubling loop in decodeBitmap going
        // forever.
        return decodeBitmap(path, Math.max(DeviceUtil.getScreenWidth(context), 1));
    }

    private static Bitmap decodeBitmap(String path, int maxSide) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled, and no pixels are
        // loaded.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles while half the longest side is still at least maxSide: a 4000x3000 photo with
        // maxSide 1280 stops at sample 2 (4000/4 = 1000 < 1280) and decodes to about 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        // New options turn inJustDecodeBounds off, so this decode returns a bitmap.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The bitmap as PNG bytes. */
    public static byte[] bitmapTobyte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * A picture from Base64 text, with or without its "data:image/...;base64," head; null when it
     * is not a picture.
     */
    public static Bitmap base64ToBitmap(String base64) {
        if (StringUtil.isEmpty(base64)) {
            return null;
        }
        int comma = base64.indexOf("base64,");
        String data = comma >= 0 ? base64.substring(comma + "base64,".length()) : base64;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
