/*
 * Stand-in for the native ID-card OCR engine (libmsxf-mnn-ocr) behind
 * com.pelnerex.ai.sdk.ocr.mnn.IdCardDetection: the fields of a card side come from CardPrint.
 */
package com.pelnerex.stub.engine;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelnerex.ai.sdk.ocr.mnn.IdCardDetection;
import com.pelnerex.ai.sdk.ocr.mnn.IdCardResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

@Implements(IdCardDetection.class)
public class ShadowIdCardDetection {

    private final CardEngine engine = new CardEngine();

    @Implementation
    protected int nativeInit(Context context, String modelPath, String licenseCode, int decode) {
        return engine.init(context, modelPath, licenseCode);
    }

    @Implementation
    protected int nativeStart(int type) {
        if (!engine.inited) {
            return -101;
        }
        engine.start(type);
        return 100;
    }

    @Implementation
    protected void nativeStop() {
        engine.started = false;
    }

    @Implementation
    protected void nativeUnInit() {
        engine.inited = false;
        engine.started = false;
    }

    @Implementation
    protected void nativeSetConfig(boolean distanceControl, boolean leanControl, float distanceThres, float idcardQualityThres,
                                   int slopeAngleBigThres, boolean addrCheck, int outTime, float expandedRatio) {
        engine.distanceControl = distanceControl;
        engine.distanceThreshold = distanceThres;
        engine.outTime = outTime;
    }

    @Implementation
    protected IdCardResult nativeInputRGB(Bitmap bitmap, int left, int top, int width, int height) {
        if (bitmap == null) {
            return new IdCardResult(-103);
        }
        return result(Pixels.of(bitmap), bitmap.getWidth(), bitmap.getHeight(), left, top, width, height);
    }

    @Implementation
    protected IdCardResult nativeInputYuv(byte[] data, int w, int h, int left, int top, int width, int height, int direct) {
        if (data == null || data.length == 0) {
            return new IdCardResult(-103);
        }
        if (data.length != w * h * 3 / 2) {
            return new IdCardResult(-102);
        }
        int[] size = new int[2];
        int[] px = Pixels.rotate(Pixels.fromNv21(data, w, h), w, h, direct, size);
        return result(px, size[0], size[1], left, top, width, height);
    }

    /**
     * Contrast of the picture, 0..1: the spread of its brightness.
     */
    @Implementation
    public float nativeTestOcrQuality(Bitmap bitmap) {
        int[] px = Pixels.of(bitmap);
        double mean = 0, var = 0;
        for (int p : px) {
            mean += Pixels.luma(p) / (double) px.length;
        }
        for (int p : px) {
            double d = Pixels.luma(p) - mean;
            var += d * d / px.length;
        }
        return (float) Math.min(1, Math.sqrt(var) / 128);
    }

    private IdCardResult result(int[] px, int w, int h, int left, int top, int width, int height) {
        int[] code = new int[1];
        Map<String, String> fields = engine.read(px, w, h, left, top, width, height, code);
        IdCardResult result = new IdCardResult(code[0]);
        if (fields != null) {
            result.name = fields.get("name");
            result.nation = fields.get("ethnic");
            result.address = fields.get("address");
            result.number = fields.get("idNumber");
            result.authority = fields.get("issue_org");
            result.validate = fields.get("validity");
            result.cardPos = engine.cardPos;
            int[] crop = new int[width * height];
            for (int y = 0; y < height; y++) {
                System.arraycopy(px, (top + y) * w + left, crop, y * width, width);
            }
            result.bitmap = Pixels.bitmap(crop, width, height);
        }
        return result;
    }
}
