/*
 * Turns bitmaps into JPEG Base64 text and turns raw NV21 camera frames into Bitmaps. Frame
 * conversion goes NV21 → JPEG bytes → decoded Bitmap → optional rotation, so each frame is
 * compressed once at quality 90 before any rotation.
 */
package com.pelnerex.ai.commonlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片转Base64；视频帧转图片
 */
public class Base64Utils {

    /**
     * JPEG编码后转为Base64（不换行）
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * NV21 视频帧转为图片，并按帧的角度顺时针旋转
     */
    public static Bitmap nv21ToBitmap(byte[] data, int width, int height, int rotation) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole frame is compressed, so data must hold a complete NV21 frame of
        // width×height×3/2 bytes.
        new YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, out);
        byte[] jpeg = out.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Any multiple of 360, including 0 and -360, skips the extra copy. A failed decode also
        // returns null here.
        if (bitmap == null || rotation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // For 90 or 270 degrees the result swaps its sides, so a 640×480 frame becomes 480×640.
        // Negative angles rotate anticlockwise.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
