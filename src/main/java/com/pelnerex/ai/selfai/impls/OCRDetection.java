/*
 * Wraps an ID-card OCR detector behind the component interface: init builds the detector with a
 * blur threshold and a callback, each begin overload starts a front, back or given-type detection
 * when needed and then feeds the frame, and stop or release end it. The detector and activity are
 * static, so every instance shares them and release clears them for all. The detection region is
 * built from the first frame after a restart and reused until the next restart. Exceptions from
 * the detector are logged, not thrown.
 */
package com.pelnerex.ai.selfai.impls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.ocr.standard.detect.IdcardOcrConfig;
import com.pelnerex.ai.selfai.Component;

public class OCRDetection implements Component.IOCRDetection {

    /**
     * Time in milliseconds of the last frame the bitmap overload accepted; it starts at 0, so the
     * first call passes whenever the clock exceeds the interval.
     */
    private long mDectIdCardTimer;

    private static AppCompatActivity activity;

    private static com.pelnerex.ai.ocr.standard.detect.OCRDetection detectIdCard;

    /**
     * Region handed to the detector; null means it is rebuilt from the size of the next frame.
     */
    private Rect rect;

    public OCRDetection() {

    }

    /**
     * Ocr 初始化
     */
    @Override
    public boolean init(Context context, boolean isInput, float threshold, com.pelnerex.ai.ocr.standard.detect.OCRDetection.CallBack callBack) {
        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        activity = (AppCompatActivity) context;
        detectIdCard = new com.pelnerex.ai.ocr.standard.detect.OCRDetection(activity, callBack);
        IdcardOcrConfig config = new IdcardOcrConfig.Builder()
                .blurThres(threshold)
                .bAddressCheck(false)
                .bDistanceControl(false)
                .bLeanAngleControl(false)
                .build();
        detectIdCard.setOcrConfig(config);
        // Returns the detector's own success flag, read after the config has been applied.
        return detectIdCard.isInitSuccess;
    }


    /**
     * Ocr
     *
     * @param isFront  正面背面
     * @param interval 识别间隔
     * @param bitmap   帧图
     */
    @Override
    public void begin(boolean isInput, boolean isFront, long interval, Bitmap bitmap, int flag) {
        // With interval 500 and a last accepted frame at 1000 ms, a call at 1400 returns here,
        // while one at 1600 proceeds and moves the timer to 1600.
        if (System.currentTimeMillis() < interval + mDectIdCardTimer)
            return;

        mDectIdCardTimer = System.currentTimeMillis();

        // Outside input mode, each accepted frame restarts detection for the chosen side and
        // clears rect so it fits this frame.
        if (!isInput && detectIdCard != null) {
            rect = null;
            com.pelnerex.ai.ocr.standard.detect.OCRDetection.Type type = isFront ? com.pelnerex.ai.ocr.standard.detect.OCRDetection.Type.ID_CARD_FRONT : com.pelnerex.ai.ocr.standard.detect.OCRDetection.Type.ID_CARD_BACK;
            try {
                detectIdCard.startDet(type, flag);
            } catch (Exception e) {
                MsLog.e(activity.getClass().getSimpleName(), "startDetectIdCard:" + e.getMessage());
            }
        }
        // Runs even when detectIdCard is null; the helper's guard then drops the frame.
        detectIdCard(bitmap);
    }

    @Override
    public void begin(boolean isInput, boolean isFront, long interval, int width, int height, byte[] data, int flag) {

        if (detectIdCard == null)
            return;

        // Restarts when not in input mode or when the detector reports it has stopped, so a
        // finished detection resumes even in input mode.
        if (!isInput || detectIdCard.isStop) {
            rect = null;
            com.pelnerex.ai.ocr.standard.detect.OCRDetection.Type type = isFront ? com.pelnerex.ai.ocr.standard.detect.OCRDetection.Type.ID_CARD_FRONT : com.pelnerex.ai.ocr.standard.detect.OCRDetection.Type.ID_CARD_BACK;
            try {
                detectIdCard.startDet(type, flag);
            } catch (Exception e) {
                MsLog.e(activity.getClass().getSimpleName(), "startDetectIdCard:" + e.getMessage());
            }
        }

        detectIdCard(width, height, data);
    }


    @Override
    public void begin(boolean isInput, com.pelnerex.ai.ocr.standard.detect.OCRDetection.Type type, long interval, int width, int height, byte[] data, int flag) {
        if (detectIdCard == null)
            return;

        if (!isInput || detectIdCard.isStop) {
            rect = null;
            try {
                detectIdCard.startDet(type, flag);
            } catch (Exception e) {
                MsLog.e(activity.getClass().getSimpleName(), "startDetectIdCard:" + e.getMessage());
            }
        }
        detectIdCard(width, height, data);
    }

    /**
     * Ocr
     */
    private void detectIdCard(int width, int height, byte[] data) {

        // Frames are ignored while the detector is stopped, which is why the begin overloads
        // restart it first.
        if (detectIdCard == null || data == null || detectIdCard.isStop)
            return;

        // Insets the region one pixel on every edge: a 640x480 frame gives Rect(1, 1, 639, 479).
        if (rect == null)
            rect = new Rect(1, 1, width - 1, height - 1);

        try {
            detectIdCard.onPreviewFrameRGB(data, width, height, rect);
        } catch (Exception e) {
            // Falls back to a fixed tag once release has cleared activity.
            String name = "OCRDetection";
            if (activity != null)
                name = activity.getClass().getSimpleName();
            MsLog.e(name, "detectIdCard:" + e.getMessage());
        }
    }


    /**
     * Ocr
     */
    private void detectIdCard(Bitmap bitmap) {

        // A recycled bitmap can no longer be read, so it is skipped.
        if (detectIdCard == null || bitmap == null || bitmap.isRecycled())
            return;

        if (rect == null)
            rect = new Rect(1, 1, bitmap.getWidth() - 1, bitmap.getHeight() - 1);

        try {
            detectIdCard.onPreviewFrameRGB(bitmap, rect);
        } catch (Exception e) {
            String name = "OCRDetection";
            if (activity != null)
                name = activity.getClass().getSimpleName();
            MsLog.e(name, "detectIdCard:" + e.getMessage());
        }
    }

    @Override
    public void stop() {
        if (detectIdCard != null)
            detectIdCard.stopDet();
    }

    @Override
    public void release() {
        // Stops detection before the shared references are cleared; afterwards begin calls do
        // nothing until init runs again.
        stop();
        detectIdCard = null;
        activity = null;
    }


}
