/*
 * Holds the outcome of one ID card recognition call, and can format its fields into two fixed
 * comma-separated layouts.
 */
package com.pelnerex.ai.sdk.ocr.mnn;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class IdCardResult {
    public int code;
    public Bitmap bitmap;
    public Rect cardPos;
    public String name;
    public String nation;
    public String address;
    public String number;
    public String authority;
    public String validate;

    public IdCardResult(int code) {
        this.code = code;
    }

    public IdCardResult() {
    }

    @Override
    public String toString() {
        return "IdCardResult{" +
                "code=" + code +
                ", bitmap=" + bitmap +
                ", name='" + name + '\'' +
                ", nation='" + nation + '\'' +
                ", address='" + address + '\'' +
                ", number='" + number + '\'' +
                ", authority='" + authority + '\'' +
                ", validate='" + validate + '\'' +
                '}';
    }

    public String toFrontString(){
        // Fields in order name, number, nation, address, then two literal zeros; a null field
        // prints as null. Example: A,1,N,X,0,0.
        return name+","+number+","+nation+","+address+",0,0";
    }

    public String toBackString(){
        // Leaves the third field empty: authority P and validate V give P,V,,0.
        return authority+","+validate+",,0";
    }
}
