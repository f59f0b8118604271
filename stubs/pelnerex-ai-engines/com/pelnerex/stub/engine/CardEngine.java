/*
 * Part of the stand-ins for the native card OCR engine (libmsxf-mnn-ocr): one detection run of the
 * ID-card or bank-card detector. A frame is read with CardPrint inside the scan box; the codes are
 * the engine's (OcrCode): 100 processing, 101 time out, 102 success, 104 card too far, 110 not
 * started, -101 not initialised, -102 wrong data length, -103 no data, -104 too small, -105 box
 * outside the picture.
 */
package com.pelnerex.stub.engine;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;

import java.util.Map;

final class CardEngine {

    boolean inited;
    boolean started;
    int side;
    long startTime;
    /** seconds; 0 waits for ever */
    int outTime = 15;
    float distanceThreshold = 0.4f;
    boolean distanceControl;
    Rect cardPos;

    int init(Context context, String modelPath, String licence) {
        if (modelPath == null) {
            return -1;
        }
        if (!EngineLicence.accepted(context, licence)) {
            return -2;
        }
        inited = true;
        return 0;
    }

    void start(int side) {
        this.side = side;
        started = true;
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * The fields read in the box, or null with code[0] telling why.
     */
    Map<String, String> read(int[] argb, int w, int h, int left, int top, int width, int height, int[] code) {
        if (!inited) {
            code[0] = -101;
            return null;
        }
        if (!started) {
            code[0] = 110;
            return null;
        }
        if (w < 20 || h < 20 || width < 20 || height < 20) {
            code[0] = -104;
            return null;
        }
        if (left < 0 || top < 0 || left + width > w || top + height > h) {
            code[0] = -105;
            return null;
        }
        Map<String, String> fields = CardPrint.read(argb, w, h, left, top, left + width, top + height);
        if (fields != null && distanceControl && codeWidth(argb, w, left, top, width, height) < distanceThreshold * width) {
            code[0] = 104;
            return null;
        }
        if (fields == null || !fitsSide(fields)) {
            code[0] = outTime > 0 && SystemClock.elapsedRealtime() - startTime > outTime * 1000L ? 101 : 100;
            return null;
        }
        cardPos = new Rect(left, top, left + width, top + height);
        code[0] = 102;
        return fields;
    }

    private boolean fitsSide(Map<String, String> fields) {
        switch (side) {
            case 1:
                return fields.containsKey("idNumber");
            case 2:
                return fields.containsKey("issue_org");
            default:
                return fields.containsKey("cardNum");
        }
    }

    private static int codeWidth(int[] argb, int w, int left, int top, int width, int height) {
        int minX = Integer.MAX_VALUE, maxX = -1;
        for (int y = top; y < top + height; y += 2) {
            for (int x = left; x < left + width; x++) {
                if (Pixels.luma(argb[y * w + x]) < 100) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                }
            }
        }
        return maxX < 0 ? 0 : maxX - minX + 1;
    }
}
