package com.pelnerex.ai.sdk.lib.antifake;

public class NativeAntiFake {

    static {
        System.loadLibrary("ai-antifake");
    }

    /**
     * @param yuvBuffer YUV数据
     * @param width     YUV宽度
     * @param height    YUV高度
     * @param nv21      数据格式标志（nv21 / nv12）
     * @return 亮度值
     */
    public static float getImgLight(byte[] yuvBuffer, int width, int height, int nv21) {
        return nativeGetImgLight(yuvBuffer, width, height, nv21);
    }

    private static native float nativeGetImgLight(byte[] yuvBuffer, int width, int height, int nv21);
}
