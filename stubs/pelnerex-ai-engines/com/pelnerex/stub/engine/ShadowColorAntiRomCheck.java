/*
 * Stand-in for the native colour anti-replay check (libmsxf-action-live) behind
 * com.pelnerex.ai.live.action.ColorAntiRomCheck: the result is how far the mean brightness of the
 * frames given since start swings (0..1); a screen showing a recording follows the flashes less.
 */
package com.pelnerex.stub.engine;

import com.pelnerex.ai.live.action.ColorAntiRomCheck;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ColorAntiRomCheck.class)
public class ShadowColorAntiRomCheck {

    private static double min = Double.MAX_VALUE;
    private static double max = -1;

    @Implementation
    protected static void inputData(byte[] data, int w, int h, int rectLeft, int rectTop, int rectRight, int rectBottom, int rotation, int flag) {
        double light = ShadowNativeAntiFake.meanLuma(data, w, h);
        min = Math.min(min, light);
        max = Math.max(max, light);
    }

    @Implementation
    protected static void start() {
        min = Double.MAX_VALUE;
        max = -1;
    }

    @Implementation
    protected static double getResult() {
        return max < 0 ? 0 : (max - min) / 255.0;
    }
}
