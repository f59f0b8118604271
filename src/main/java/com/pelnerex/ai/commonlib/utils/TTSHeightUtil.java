/*
 * Blocks the calling thread until a TtsView reaches an expected height, and decides whether a
 * measured height counts as the real one.
 */
package com.pelnerex.ai.commonlib.utils;

import com.pelnerex.ai.commonlib.view.TtsView;

public final class TTSHeightUtil {
    private static final String TAG = "TTSHeightUtil";

    /**
     * Polls every 500 ms and stops when the height equals correctHeight, or is positive when
     * correctHeight is 0. It also stops once more than 2000 ms have passed, so it sleeps at most
     * five times, about 2.5 s.
     */
    public static void waitUntilGetCorrectTTSHeight(int correctHeight, TtsView mWaveView) {
        boolean isFinished = false;
        int sleepSumTime = 0;
        while (!isFinished) {
            sleepSumTime += 500;
            try {
                Thread.sleep(500);

                if (correctHeight == 0) {
                    if (mWaveView.getHeight() > 0 || sleepSumTime > 2000) {
                        isFinished = true;
                    }
                } else {
                    if (correctHeight == mWaveView.getHeight() || sleepSumTime > 2000) {
                        isFinished = true;
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt is swallowed and polling continues; sleepSumTime was already
                // raised, so the time bound still holds.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only if the view is taller than correctHeight. Otherwise the caller's default
     * comes back unchanged, so a default of true always yields true.
     */
    public static boolean getIsRealTTSHeight(TtsView mWaveView, int correctHeight, boolean defaultIsRealTTSHeight) {
        boolean isRealTTSHeight = defaultIsRealTTSHeight;
        if (mWaveView.getHeight() > correctHeight) {
            isRealTTSHeight = true;
        }
        return isRealTTSHeight;
    }

    public static boolean getIsRealTTSHeight(int viewHeight, int correctHeight, boolean defaultIsRealTTSHeight) {
        boolean isRealTTSHeight = defaultIsRealTTSHeight;
        if (viewHeight > correctHeight) {
            isRealTTSHeight = true;
        }
        return isRealTTSHeight;
    }
}
