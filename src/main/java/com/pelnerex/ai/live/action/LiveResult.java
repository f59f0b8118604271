/*
 * Holds one frame's outcome: a numeric status code and an optional face bitmap that stays null
 * unless set.
 */
package com.pelnerex.ai.live.action;

import android.graphics.Bitmap;

public class LiveResult {

    public int code;

    public LiveResult(int code) {
        this.code = code;
    }

    public LiveResult() {
    }

    public Bitmap faceBitmap;         //人脸图片
}
