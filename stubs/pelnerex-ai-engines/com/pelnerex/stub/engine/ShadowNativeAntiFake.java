/*
 * Stand-in for the native anti-fake library (libai-antifake) behind
 * com.pelnerex.ai.sdk.lib.antifake.NativeAntiFake: the light of a frame is the mean of its Y plane.
 */
package com.pelnerex.stub.engine;

import com.pelnerex.ai.sdk.lib.antifake.NativeAntiFake;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeAntiFake.class)
public class ShadowNativeAntiFake {

    @Implementation
    protected static float nativeGetImgLight(byte[] yuvBuffer, int width, int height, int nv21) {
        return (float) meanLuma(yuvBuffer, width, height);
    }

    static double meanLuma(byte[] yuv, int width, int height) {
        int n = Math.min(yuv == null ? 0 : yuv.length, width * height);
        if (n <= 0) {
            return 0;
        }
        long sum = 0;
        for (int i = 0; i < n; i++) {
            sum += yuv[i] & 0xFF;
        }
        return sum / (double) n;
    }
}
