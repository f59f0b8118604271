/*
 * Stand-in for the native bank-card OCR engine (libmsxf-mnn-ocr) behind
 * com.pelnerex.ai.sdk.ocr.mnn.BankCardDetection: the printed fields come from CardPrint.
 */
package com.pelnerex.stub.engine;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelnerex.ai.sdk.ocr.mnn.BankCardDetection;
import com.pelnerex.ai.sdk.ocr.mnn.BankResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

@Implements(BankCardDetection.class)
public class ShadowBankCardDetection {

    private final CardEngine engine = new CardEngine();

    @Implementation
    protected int nativeInit(Context context, String modelPath, String licenseCode, int decode) {
        return engine.init(context, modelPath, licenseCode);
    }

    @Implementation
    protected void nativeStart() {
        if (engine.inited) {
            engine.start(3);
        }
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
    public void setConfig(int time) {
        engine.outTime = time;
    }

    @Implementation
    protected BankResult nativeInputRGB(Bitmap bitmap, int left, int top, int width, int height) {
        if (bitmap == null) {
            return new BankResult(-103);
        }
        return result(Pixels.of(bitmap), bitmap.getWidth(), bitmap.getHeight(), left, top, width, height);
    }

    @Implementation
    protected BankResult nativeInputYuv(byte[] data, int w, int h, int left, int top, int width, int height, int direct) {
        if (data == null || data.length == 0) {
            return new BankResult(-103);
        }
        if (data.length != w * h * 3 / 2) {
            return new BankResult(-102);
        }
        int[] size = new int[2];
        int[] px = Pixels.rotate(Pixels.fromNv21(data, w, h), w, h, direct, size);
        return result(px, size[0], size[1], left, top, width, height);
    }

    private BankResult result(int[] px, int w, int h, int left, int top, int width, int height) {
        int[] code = new int[1];
        Map<String, String> fields = engine.read(px, w, h, left, top, width, height, code);
        BankResult result = new BankResult(code[0]);
        if (fields != null) {
            result.cardNumber = fields.get("cardNum");
            result.cardName = fields.get("cardName");
            result.cardType = fields.get("cardType");
            result.bankName = fields.get("bankName");
            int[] crop = new int[width * height];
            for (int y = 0; y < height; y++) {
                System.arraycopy(px, (top + y) * w + left, crop, y * width, width);
            }
            result.bitmap = Pixels.bitmap(crop, width, height);
        }
        return result;
    }
}
