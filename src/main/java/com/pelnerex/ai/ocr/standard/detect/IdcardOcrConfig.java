/*
 * Holds the settings for ID card recognition: on/off switches for distance and lean-angle checks,
 * the distance, angle and blur thresholds, an address-check switch and a timeout, plus one shared
 * expansion ratio. The constructor is private, so instances come only from the nested Builder. The
 * Builder starts from defaults (distance 0.4, angle 5, blur 20, address check on, timeout 15000,
 * both controls off) that its chained setters override. newBuilder copies an instance back into a
 * fresh Builder so a caller can change a few values and build a new config. The fields are public
 * and not final, so a built config can still be changed directly.
 */
package com.pelnerex.ai.ocr.standard.detect;

import com.pelnerex.rco.text.LogBuilder;

public class IdcardOcrConfig {

    /**
     * 距离判定，由控制决定是否开启，默认是false
     */
    public boolean bDistanceControl;

    /**
     * 倾斜控制，由控制决定是否开启，默认是false
     */
    public boolean bLeanAngleControl;
    /**
     * 距离系数，默认0.4
     */
    public float distanceThreshold;

    /**
     * 倾斜阈值，默认5
     */
    public int angleThreshold;

    /**
     * 模糊阈值，默认20
     */
    public float blurThres;

    /**
     * 地址是否进行检测
     */
    public boolean bAddressCheck;

    /**
     * SDK 识别超时
     */
    public long outTime;

    /**
     * 增强识别的专用增强比
     */
    public static float expandedRatio =0.03F;
    /**
     * expandedRatio is static, so one value is shared by every config; newBuilder, build and
     * toString never touch it, and a setExpandedRatio call affects all instances at once.
     */
    public static float getExpandedRatio() {
        return expandedRatio;
    }
    /**
     * Takes any float with no range check.
     */
    public static void setExpandedRatio(float ratio) {
        expandedRatio = ratio;
    }

    /**
     * Reached only from Builder.build, which passes the builder's current field values in this
     * parameter order.
     */
    private IdcardOcrConfig(boolean bDistanceControl, boolean bLeanAngleControl, float distanceThreshold, int angleThreshold, float blurThres, boolean bAddressCheck, long outTime) {
        this.bDistanceControl = bDistanceControl;
        this.bLeanAngleControl = bLeanAngleControl;
        this.distanceThreshold = distanceThreshold;
        this.angleThreshold = angleThreshold;
        this.blurThres = blurThres;
        this.bAddressCheck = bAddressCheck;
        this.outTime = outTime;
    }

    public int getAngleThreshold() {
        return angleThreshold;
    }

    public float getBlurThres() {
        return blurThres;
    }

    public float getDistanceThreshold() {
        return distanceThreshold;
    }

    public long getOutTime() {
        return outTime;
    }

    public boolean isbAddressCheck() {
        return bAddressCheck;
    }

    public boolean isbDistanceControl() {
        return bDistanceControl;
    }

    public boolean isbLeanAngleControl() {
        return bLeanAngleControl;
    }

    /**
     * outTime goes back through Builder.outTime, so a value of 999 or less written straight into
     * the public field is dropped: a config with outTime 500 yields a builder holding the default
     * 15000.
     */
    public IdcardOcrConfig.Builder newBuilder() {
        IdcardOcrConfig.Builder config = new IdcardOcrConfig.Builder();
        config.bDistanceControl(this.bDistanceControl);
        config.bLeanAngleControl(this.bLeanAngleControl);
        config.distanceThreshold(this.distanceThreshold);
        config.angleThreshold(this.angleThreshold);
        config.blurThres(this.blurThres);
        config.bAddressCheck(this.bAddressCheck);
        config.outTime(this.outTime);
        return config;
    }

    /**
     * expandedRatio is left out because it is static rather than part of this instance.
     */
    @Override
    public String toString() {
        return LogBuilder.newBuilder("IdcardOcrConfig{bDistanceControl=")
                .append(this.bDistanceControl).append(", ")
                .append("bLeanAngleControl=").append(this.bLeanAngleControl).append(", ")
                .append("distanceThreshold=").append(this.distanceThreshold).append(", ")
                .append("angleThreshold=").append(this.angleThreshold).append(", ")
                .append("blurThres=").append(this.blurThres).append(", ")
                .append("bAddressCheck=").append(this.bAddressCheck).append(", ")
                .append("outTime=").append(this.outTime)
                .append('}')
                .toString();
    }

    /**
     * The public fields can be assigned directly, which skips the lower bound that the outTime
     * setter applies.
     */
    public static class Builder {
        public boolean bDistanceControl = false;
        public boolean bLeanAngleControl = false;

        public float distanceThreshold = 0.4f;

        public float blurThres = 20.f;

        public int angleThreshold = 5;

        public boolean bAddressCheck = true;

        public long outTime = 15000;

        public Builder() {
        }

        public IdcardOcrConfig.Builder angleThreshold(int angleThreshold) {
            this.angleThreshold = angleThreshold;
            return this;
        }

        public IdcardOcrConfig.Builder bAddressCheck(boolean bAddressCheck) {
            this.bAddressCheck = bAddressCheck;
            return this;
        }

        public IdcardOcrConfig.Builder bDistanceControl(boolean bDistanceControl) {
            this.bDistanceControl = bDistanceControl;
            return this;
        }

        public IdcardOcrConfig.Builder bLeanAngleControl(boolean bLeanAngleControl) {
            this.bLeanAngleControl = bLeanAngleControl;
            return this;
        }

        public IdcardOcrConfig.Builder blurThres(float blurThres) {
            this.blurThres = blurThres;
            return this;
        }

        public IdcardOcrConfig.Builder distanceThreshold(float distanceThreshold) {
            this.distanceThreshold = distanceThreshold;
            return this;
        }

        /**
         * A value that fails the check leaves the previous one in place without any error:
         * outTime(500) keeps 15000, while outTime(1000) is stored.
         */
        public IdcardOcrConfig.Builder outTime(long outTime) {
            //自定义超时时间大于一秒时 才认为配置生效
            if (outTime > 999) {
                this.outTime = outTime;
            }
            return this;
        }

        /**
         * Builds from the builder's current values, so the builder can be changed and reused
         * without affecting configs it has already built.
         */
        public IdcardOcrConfig build() {
            return new IdcardOcrConfig(this.bDistanceControl, this.bLeanAngleControl, this.distanceThreshold, this.angleThreshold, this.blurThres, this.bAddressCheck, this.outTime);
        }

    }
}
