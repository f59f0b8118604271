/*
 * Checks a photographed ID card for landscape placement and holds the error text shown when the
 * check fails. The result depends only on the bitmap's width and height; a square image passes and
 * a null bitmap fails.
 */
package com.pelnerex.ai.commonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 证件图片检查
 */
public class IdCardUtil {

    public static String ErrorTip = "摆放方向不正确，请横向放置证件";

    /**
     * 证件须横向摆放：图片宽不小于高
     *
     * @param side 1人像面 0国徽面
     */
    public static boolean idCardFangFanPai(Context context, Bitmap bitmap, String side) {
        return bitmap != null && bitmap.getWidth() >= bitmap.getHeight();
    }
}
