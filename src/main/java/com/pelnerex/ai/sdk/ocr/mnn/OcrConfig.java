/*
 * Carries recognition tuning values that IdCardDetection.setOcrConfig passes to native code. A
 * nested Builder holds defaults and chainable setters. build copies the builder's current values
 * into a new OcrConfig through the private constructor, so the builder can be changed and reused
 * without affecting configs already built. OcrConfig exposes only getters, and no value is checked
 * for range.
 */
package com.pelnerex.ai.sdk.ocr.mnn;

public class OcrConfig {


    /**
     * 距离控制开关
     */
    private final boolean bDistanceControl;
    /**
     * 倾角控制开关
     */
    private final boolean bLeanAngleControl;
    /**
     * 距离判断阈值
     */
    private final float distanceThreshold;
    /**
     * 卡片识别质量最低阈值
     */
    private final float idCardQualityThres;
    /**
     * 角度判断阈值
     */
    private final int angleThreshold;


    /**
     * 定位文字区域图像截扩的比率
     */
    private float expandedRatio;
    /**
     * ocr识别返回文字经过字典校验
     */
    private final boolean bAddressCheck;
    /**
     * ocr识别超时设置
     */
    private final int outTime;

    /**
     * The getter names keep the b prefix of the fields; IdCardDetection calls each getter once per
     * setOcrConfig.
     */
    public boolean isbDistanceControl() {
        return bDistanceControl;
    }

    public boolean isbAddressCheck() {
        return bAddressCheck;
    }

    public int getOutTime() {
        return outTime;
    }

    public boolean isbLeanAngleControl() {
        return bLeanAngleControl;
    }

    /**
     * expandedRatio is the only non-final field, but nothing outside the constructor assigns it,
     * so it too is fixed after construction.
     */
    public float getExpandedRatio() {
        return expandedRatio;
    }

    public float getDistanceThreshold() {
        return distanceThreshold;
    }

    public float getIdCardQualityThres() {
        return idCardQualityThres;
    }

    public int getAngleThreshold() {
        return angleThreshold;
    }

    /**
     * Copies each builder field once; later builder calls do not reach this instance since all
     * values are primitives.
     */
    private OcrConfig(Builder builder) {
        bDistanceControl = builder.bDistanceControl;
        bLeanAngleControl = builder.bLeanAngleControl;
        distanceThreshold = builder.distanceThreshold;
        angleThreshold = builder.angleThreshold;
        idCardQualityThres = builder.idCardQualityThres;
        outTime = builder.outTime;
        bAddressCheck = builder.bAddressCheck;
        expandedRatio = builder.expandedRatio;
    }


    /**
     * Defaults: distance and lean-angle control off, distance threshold 0.4, quality threshold
     * 0.5, angle threshold 5, address check on, timeout 15, expanded ratio 0.03.
     */
    public static class Builder {

        /**
         * 距离控制开关
         */
        private boolean bDistanceControl = false;
        /**
         * 倾角控制开关
         */
        private boolean bLeanAngleControl = false;
        /**
         * 距离判断阈值
         */
        private float distanceThreshold = 0.4f;
        /**
         * 卡片识别质量最低阈值
         */
        private float idCardQualityThres = 0.5f;
        /**
         * 角度判断阈值
         */
        private int angleThreshold = 5;
        /**
         * ocr识别返回文字经过字典校验
         */
        private boolean bAddressCheck = true;
        /**
         * ocr识别超时设置
         */
        private int outTime = 15;

        private float expandedRatio = 0.03f;

        /**
         * Every setter stores the value as given and returns this, so calls chain: new
         * Builder().bDistanceControl(true).build() keeps every other default.
         */
        public OcrConfig.Builder bAddressCheck(boolean bAddressCheck) {
            this.bAddressCheck = bAddressCheck;
            return this;
        }


        public OcrConfig.Builder bDistanceControl(boolean bDistanceControl) {
            this.bDistanceControl = bDistanceControl;
            return this;
        }

        public OcrConfig.Builder bLeanAngleControl(boolean bLeanAngleControl) {
            this.bLeanAngleControl = bLeanAngleControl;
            return this;
        }

        public OcrConfig.Builder distanceThreshold(float distanceThreshold) {
            this.distanceThreshold = distanceThreshold;
            return this;
        }

        public OcrConfig.Builder expandedRatio(float expandedRatio) {
            this.expandedRatio = expandedRatio;
            return this;
        }

        public OcrConfig.Builder angleThreshold(int angleThreshold) {
            this.angleThreshold = angleThreshold;
            return this;
        }

        public OcrConfig.Builder idCardQualityThres(float idCardQualityThres) {
            this.idCardQualityThres = idCardQualityThres;
            return this;
        }

        public OcrConfig.Builder outTime(int outTime) {
            this.outTime = outTime;
            return this;
        }


        /**
         * Each call returns a new OcrConfig holding the builder's values at that moment.
         */
        public OcrConfig build() {
            return new OcrConfig(this);
        }

    }
}
