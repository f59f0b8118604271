/*
 * Exposes a second native detector from the same libraries: frames go in through inputData with
 * the same parameters as ActionLive.inputYuv, start begins detection and getResult returns a
 * double.
 */
package com.pelnerex.ai.live.action;

public class ColorAntiRomCheck {
    static {
        System.loadLibrary("MSMNN");
        System.loadLibrary("msxf-action-live");
    }

    public static native void inputData(byte[] data, int w, int h,
                                        int rectLeft, int rectTop, int rectRight, int rectBottom,
                                        int rotation, int flag);

    /**
     * 开始检测
     */
    public static native void start();

    /**
     * 获取结果
     */
    public static native double getResult();
}
