/*
 * Sorts the candidate sizes into two lists in one pass, then reduces one list by area with
 * Collections.min or max, so the result is always one of the given choices.
 */
package com.chat.selfmsxflib.util;

import android.util.Size;

import com.pelnerex.ai.commonlib.utils.MsLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraHelper {
    private static final String TAG = "CameraHelper";

    /**
     * Of the sizes with aspectRatio's proportions that fit in maxWidth x maxHeight, the smallest
     * that is at least textureViewWidth x textureViewHeight, else the largest; choices[0] when none
     * has those proportions.
     */
    public static Size chooseOptimalSize(Size[] choices, int textureViewWidth, int textureViewHeight,
                                         int maxWidth, int maxHeight, Size aspectRatio) {
        List<Size> bigEnough = new ArrayList<>();
        List<Size> notBigEnough = new ArrayList<>();
        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();
        for (Size option : choices) {
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight
                    && option.getHeight() == option.getWidth() * h / w) {
                if (option.getWidth() >= textureViewWidth && option.getHeight() >= textureViewHeight) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }
        if (bigEnough.size() > 0) {
            // Example: a 1000x700 view with the 4:3 sizes 640x480, 1280x960 and 1920x1440 under
            // the bounds. The last two cover the view, and the smaller one, 1280x960, wins.
            return Collections.min(bigEnough, new CompareSizesByArea());
        } else if (notBigEnough.size() > 0) {
            return Collections.max(notBigEnough, new CompareSizesByArea());
        }
        MsLog.e(TAG, "Couldn't find any suitable preview size");
        // choices must hold at least one size for this fallback.
        return choices[0];
    }

    public static class CompareSizesByArea implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            // The areas are multiplied as long so that large sizes cannot overflow int, and signum
            // reduces the difference to -1, 0 or 1.
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }
    }
}
