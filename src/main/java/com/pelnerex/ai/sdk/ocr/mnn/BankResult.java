/*
 * Holds the outcome of one bank card recognition call. code is a status, which BankCardDetection
 * sets to -101 when not initialized. The remaining public fields carry the card image and
 * recognized text, and they stay null in that case.
 */
package com.pelnerex.ai.sdk.ocr.mnn;

import android.graphics.Bitmap;

public class BankResult {
    public int code;
    public Bitmap bitmap;
    public String cardNumber;
    public String cardName;
    public String cardType;
    public String bankName;

    public BankResult(int code) {
        this.code = code;
    }

    public BankResult() {
    }


    @Override
    public String toString() {
        return "BankResult{" +
                "code=" + code +
                ", bitmap=" + bitmap +
                ", cardNumber='" + cardNumber + '\'' +
                ", cardName='" + cardName + '\'' +
                ", cardType='" + cardType + '\'' +
                ", bankName='" + bankName + '\'' +
                '}';
    }
}
