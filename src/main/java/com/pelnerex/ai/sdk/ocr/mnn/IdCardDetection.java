/*
 * Java wrapper around native ID card recognition with the same life cycle as the bank card
 * wrapper. init copies the idCard model files and calls nativeInit, and only a zero result lets
 * inputYuv and inputRGB reach native code; otherwise they return code -101. startDet passes a
 * CARD_TYPE value, setOcrConfig forwards the values of an OcrConfig, and unInit calls native code
 * and clears the ready flag. Synchronized native methods serialize calls on one instance.
 */
package com.pelnerex.ai.sdk.ocr.mnn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IdCardDetection {

    private static final String TAG = "IdCardDetection";

    private boolean isInitOver;

    // ------------------------------------------------------------------------
    // 常量
    // ------------------------------------------------------------------------
    public static final int CARD_TYPE_FACE = 0x0001;
    /**
     * CARD_TYPE_FACE and CARD_TYPE_NATIONAL_EMBLEM are distinct bits, and startDet passes the
     * chosen value to nativeStart unchanged.
     */
    public static final int CARD_TYPE_NATIONAL_EMBLEM = 0x0002;

    /**
     * With SOURCE retention this marker is dropped at compile time and checks nothing, so any int
     * reaches startDet.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardType {
    }

    static {
        System.loadLibrary("MSMNN");
        System.loadLibrary("msxf-mnn-ocr");
    }

    /**
     * 初始化sdk, 加载模型文件.
     *
     * @param context    上下文环境
     * @param licenseKey 授权码
     * @return 错误码
     */
    public int init(Context context, String licenseKey) {
        String modelPath;
        try {
            modelPath = Utils.copyModelFile(context, "idCard");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "模型文件copy error  " + e.getMessage());
            return -1;
        }
        // A copy failure has already returned -1, so any other code is nativeInit's, and only zero
        // marks the instance ready.
        int code = nativeInit(context, modelPath, licenseKey, 4);
        if (code == 0) {
            isInitOver = true;
        }
        return code;
    }

    /**
     * 开始识别身份证.
     *
     * @param cardType 卡片类型{@link CardType}
     * @return 错误码
     */
    public int startDet(@CardType int cardType) {
        return nativeStart(cardType);
    }

    /**
     * 输入yuv图像, 同步识别身份证.
     *
     * @param data yuv数据
     * @param w    图像的宽 width
     * @param h    图像的高 height
     * @param rect 截取的身份证区域, 设为null自动全帧
     * @param rot  旋转角度
     * @return 识别结果, 未初始化时code为 {@link OcrCode#ERROR_NO_INIT}
     */
    public IdCardResult inputYuv(byte[] data, int w, int h, Rect rect, int rot) {
        if (!isInitOver) {
            return new IdCardResult(-101);
        }
        if (rect == null) {
            // For rotations other than 0 and 180 the default region swaps width and height; a
            // 640x480 frame with rot 270 gives width 479 and height 639.
            if (rot != 0 && rot != 180) {
                rect = new Rect(0, 0, h - 1, w - 1);
            } else {
                rect = new Rect(0, 0, w - 1, h - 1);
            }
        }
        return nativeInputYuv(data, w, h, rect.left, rect.top, rect.width(), rect.height(), rot);
    }

    /**
     * 输入rgb图像, 同步识别身份证.
     *
     * @param bitmap Android标准bitmap图片
     * @param rect   截取的身份证区域, 设为null自动全帧
     * @return 识别结果, 未初始化时code为 {@link OcrCode#ERROR_NO_INIT}
     */
    public IdCardResult inputRGB(Bitmap bitmap, Rect rect) {
        if (!isInitOver) {
            return new IdCardResult(-101);
        }
        if (rect == null) {
            // The default region spans the bitmap: a 100x50 bitmap gives Rect(0,0,99,49), passed
            // as width 99 and height 49.
            rect = new Rect(0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1);
        }
        return nativeInputRGB(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * 停止识别.
     */
    public void stopDet() {
        nativeStop();
    }

    /**
     * 反初始化sdk.
     */
    public void unInit() {
        nativeUnInit();
        isInitOver = false;
    }

    /**
     * 配置模型库参数.
     *
     * @param config {@link OcrConfig}
     */
    public void setOcrConfig(OcrConfig config) {
        // A null config is ignored and nothing is sent to native code.
        if (config == null) {
            return;
        }
        // Arguments follow nativeSetConfig's order, not OcrConfig's field order: the quality
        // threshold comes before the angle, and angleThreshold lands in slopeAngleBigThres.
        nativeSetConfig(config.isbDistanceControl(), config.isbLeanAngleControl(), config.getDistanceThreshold(), config.getIdCardQualityThres(),
                        config.getAngleThreshold(), config.isbAddressCheck(), config.getOutTime(), config.getExpandedRatio());
    }

    private synchronized native int nativeInit(Context context, String modelPath, String licenseCode, int decode);

    private synchronized native IdCardResult nativeInputYuv(byte[] data, int w, int h, int left, int top, int width, int height, int direct);

    private synchronized native IdCardResult nativeInputRGB(Bitmap bitmap, int left, int top, int width, int height);

    private synchronized native int nativeStart(int type);

    private synchronized native void nativeStop();

    private synchronized native void nativeUnInit();

    /**
     * Unlike the other native methods this one is public and not synchronized, so it can run while
     * another call on the same instance holds the lock.
     */
    public native float nativeTestOcrQuality(Bitmap bitmap);

    private synchronized native void nativeSetConfig(boolean distanceControl, boolean leanControl,
                                                    float distanceThres,
                                                    float idcardQualityThres, int slopeAngleBigThres, boolean addrCheck, int outTime,
                                                    float expandedRatio);
}
