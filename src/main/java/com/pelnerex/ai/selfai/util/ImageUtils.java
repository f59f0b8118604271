/*
 * Copies a bitmap's raw pixels into a byte array sized rowBytes times height, so any row padding
 * is included and the byte layout follows the bitmap's config.
 */
package com.pelnerex.ai.selfai.util;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class ImageUtils {

    /**
     * 位图像素的 RGBA 字节（每像素4字节），供OCR检测按RGB数据输入
     */
    public static byte[] getPixelsRAGE(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }
}
