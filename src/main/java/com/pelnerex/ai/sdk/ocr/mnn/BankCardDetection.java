/*
 * Java wrapper around native bank card recognition that loads its native libraries once per class
 * and keeps a per-instance flag of successful setup. init copies the bank model files and calls
 * nativeInit; only a zero result enables inputYuv and inputRGB, which otherwise return code -101
 * without reaching native code. startDet, stopDet and unInit call straight through, and unInit
 * also clears the flag. The native methods are synchronized, so calls on one instance run one at a
 * time.
 */
package com.pelnerex.ai.sdk.ocr.mnn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

public class BankCardDetection {

    private static final String TAG = "BankCardDetection";

    private boolean isInitOver;

    static {
        System.loadLibrary("MSMNN");
        System.loadLibrary("msxf-mnn-ocr");
    }


    public int init(Context context, String licenseCode) {
        String modelPath;
        try {
            modelPath = Utils.copyModelFile(context, "bank");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "模型文件copy error  " + e.getMessage());
            return -1;
        }
        // A copy failure has already returned -1, so any other code comes from nativeInit, and
        // only zero marks the instance ready.
        int code = nativeInit(context,modelPath, licenseCode, 4);
        if (code == 0) {
            isInitOver = true;
        }
        return code;
    }


    public BankResult inputYuv(byte[] data, int w, int h, Rect rect, int direct) {
        if (!isInitOver) {
            return new BankResult(-101);
        }
        if (rect == null) {
            // A null rect means the whole frame. For rotations other than 0 and 180, width and
            // height are swapped: a 640x480 frame at 90 gives Rect(0,0,479,639), which is passed
            // as width 479 and height 639.
            if (direct!=0&&direct!=180){
                rect = new Rect(0,0,h-1,w-1);
            }else {
                rect = new Rect(0,0,w-1,h-1);
            }
        }
        return nativeInputYuv(data, w, h, rect.left, rect.top, rect.width(), rect.height(), direct);
    }

    public BankResult inputRGB(Bitmap bitmap, Rect rect) {
        if (!isInitOver) {
            return new BankResult(-101);
        }
        if (rect == null) {
            rect = new Rect(0,0,bitmap.getWidth()-1,bitmap.getHeight()-1);
        }

        return nativeInputRGB(bitmap,rect.left,rect.top,rect.width(),rect.height());
    }

    public void startDet(){
        nativeStart();
    }

    public void stopDet(){
        nativeStop();
    }


    public void unInit() {
        nativeUnInit();
        isInitOver = false;
    }




    private synchronized native int nativeInit(Context context,String modelPath, String licenseCode, int decode);

    private synchronized native BankResult nativeInputYuv(byte[] data, int w, int h, int left, int top, int width, int height, int direct);

    private synchronized native BankResult nativeInputRGB(Bitmap bitmap, int left, int top, int width, int height);

    private synchronized native void nativeStart();

    private synchronized native void nativeStop();

    public synchronized native void setConfig(int time);

    private synchronized native void nativeUnInit();

}
