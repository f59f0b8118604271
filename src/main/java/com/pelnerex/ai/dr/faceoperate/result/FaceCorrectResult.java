/*
 * Carries the outcome of a face-correction call: a result code, where only SUCCESS makes
 * isSuccess() true, and the corrected bitmap. A new instance holds code 0, which matches no
 * constant, and a null bitmap until the setters run.
 */
package com.pelnerex.ai.dr.faceoperate.result;

import android.graphics.Bitmap;

public class FaceCorrectResult {

    public static final int SUCCESS = 100;
    public static final int FAIL_ARGUMENT_ILLEGAL = 101;
    public static final int FAIL_CORRECT_EXCEPTION = 102;

    private int retCode;
    private Bitmap retBitmap;

    public boolean isSuccess() {
        return retCode == SUCCESS;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public Bitmap getRetBitmap() {
        return retBitmap;
    }

    public void setRetBitmap(Bitmap retBitmap) {
        this.retBitmap = retBitmap;
    }
}
