/*
 * Immutable set of liveness-detection parameters handed to nativeInit: Builder starts from
 * defaults, each setter records one value and build copies them all into final fields. Some
 * setters validate and silently keep the previous value on out-of-range input, minFaceSize is
 * clamped, and the rest store values unchecked. It nests a LightConfig and is Serializable along
 * with it.
 */
package com.pelnerex.ai.live.action;

import java.io.Serializable;

public class LiveConfig implements Serializable {

    private final int liveLevel;

    private final int timeLimit;

    private final float screenDetThr;

    private final float blurThr;

    private final float smallFaceThr;

    private final float largeFaceThr;

    private final int minFaceSize;

    private final boolean isScreenDet;

    private final LightConfig lightConfig;

    private final boolean faceShelterSwitch;

    private final float faceShelterThr;

    private final boolean isMoreFaceDet;

    private final boolean isDetInconsistentAction;


    public int getLiveLevel() {
        return liveLevel;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public float getScreenDetThr() {
        return screenDetThr;
    }

    public float getBlurThr() {
        return blurThr;
    }

    public float getSmallFaceThr() {
        return smallFaceThr;
    }

    public float getFaceShelterThr() {
        return faceShelterThr;
    }

    public float getLargeFaceThr() {
        return largeFaceThr;
    }

    public int getMinFaceSize() {
        return minFaceSize;
    }

    public boolean isDetInconsistentAction() {
        return isDetInconsistentAction;
    }

    public boolean isMoreFaceDet() {
        return isMoreFaceDet;
    }

    public LightConfig getLightConfig() {
        return lightConfig;
    }

    public boolean isScreenDet() {
        return isScreenDet;
    }

    public boolean isFaceShelterSwitch() {
        return faceShelterSwitch;
    }

    /**
     * Copies every Builder field, so the config stays fixed even if the Builder is reused;
     * lightConfig is the same immutable object, not a copy.
     */
    private LiveConfig(Builder builder) {
        liveLevel = builder.liveLevel;
        timeLimit = builder.timeLimit;
        screenDetThr = builder.screenDetThr;
        blurThr = builder.blurThr;
        smallFaceThr = builder.smallFaceThr;
        largeFaceThr = builder.largeFaceThr;
        minFaceSize = builder.minFaceSize;
        isScreenDet = builder.isScreenDet;
        lightConfig = builder.lightConfig;
        faceShelterSwitch = builder.faceShelterSwitch;
        faceShelterThr = builder.faceShelterThr;
        isMoreFaceDet = builder.isMoreFaceDet;
        isDetInconsistentAction = builder.isDetInconsistentAction;
    }

    public static class Builder {

        /**
         * Defaults apply to any setter not called, e.g. new Builder().build() gives level 1,
         * timeLimit 20, screen detection off and a default LightConfig.
         */
        private int liveLevel = 1;

        private int timeLimit = 20;

        private float screenDetThr = 0.5f;

        private float blurThr = 10.0f;

        private float smallFaceThr = 0.45f;

        private float largeFaceThr = 0.75f;

        private int minFaceSize = 60;

        private boolean isScreenDet = false;

        private boolean faceShelterSwitch = false;

        private float faceShelterThr = 0.95f;

        /**
         * Each Builder creates its own default LightConfig; passing null through lightConfig
         * stores null unchecked.
         */
        private LightConfig lightConfig = new LightConfig.Builder().build();

        private boolean isMoreFaceDet = false;

        private boolean isDetInconsistentAction = false;

        /**
         * 活体等级
         *
         * @param liveLevel 1-3级
         */
        public Builder liveLevel(int liveLevel) {
            // Only 1, 2 or 3 are accepted; liveLevel(5) or liveLevel(0) leaves the current value
            // (1 by default) in place without any error.
            if (liveLevel > 0 && liveLevel < 4) {
                this.liveLevel = liveLevel;
            }

            return this;
        }

        /**
         * Stored unchecked; zero or negative values pass through as given.
         */
        public Builder timeLimit(int timeLimit) {
            this.timeLimit = timeLimit;
            return this;
        }

        public Builder lightConfig(LightConfig lightConfig) {
            this.lightConfig = lightConfig;
            return this;
        }

        /**
         * 是否设置检测动作的一致性
         *
         * @param isDetInconsistentAction true 设置
         */
        public Builder isDetInconsistentAction(Boolean isDetInconsistentAction) {
            // The parameter is a boxed Boolean, so passing null throws NullPointerException on
            // unboxing.
            this.isDetInconsistentAction = isDetInconsistentAction;
            return this;
        }

        /**
         * 是否开启人脸遮挡
         *
         * @param faceShelterSwitch true or false
         */
        public Builder faceShelterSwitch(boolean faceShelterSwitch) {
            this.faceShelterSwitch = faceShelterSwitch;
            return this;
        }

        /**
         * 设置人脸遮挡阈值
         *
         * @param faceShelterThr 阈值
         */
        public Builder faceShelterThr(float faceShelterThr) {
            this.faceShelterThr = faceShelterThr;
            return this;
        }

        /**
         * 屏幕阈值
         *
         * @param screenDetThr 阈值 0-1
         */
        public Builder screenDetThr(float screenDetThr) {
            // Both bounds are exclusive: 0.3f is stored, while 0 or 1.0f is ignored and the
            // previous value (0.5 by default) stays.
            if (screenDetThr > 0 && screenDetThr < 1) {
                this.screenDetThr = screenDetThr;
            }

            return this;
        }

        /**
         * 小人脸阈值
         *
         * @param smallFaceThr 阈值 0-1
         */
        public Builder smallFaceThr(float smallFaceThr) {
            // Same exclusive (0, 1) rule as screenDetThr; out-of-range input keeps the previous
            // value.
            if (smallFaceThr > 0 && smallFaceThr < 1) {
                this.smallFaceThr = smallFaceThr;
            }

            return this;
        }

        /**
         * 大人脸阈值
         *
         * @param largeFaceThr 0-1
         */
        public Builder largeFaceThr(float largeFaceThr) {
            // Same exclusive (0, 1) rule; the small and large face thresholds are validated
            // independently of each other.
            if (largeFaceThr > 0 && largeFaceThr < 1) {
                this.largeFaceThr = largeFaceThr;
            }
            return this;
        }

        /**
         * 模糊度阈值
         *
         * @param blurThr 阈值
         */
        public Builder blurThr(float blurThr) {
            // Unlike the threshold setters above, blurThr and faceShelterThr are stored with no
            // range check.
            this.blurThr = blurThr;
            return this;
        }

        /**
         * 人脸最小阈值
         *
         * @param minFaceSize 阈值  最小20
         */
        public Builder minFaceSize(int minFaceSize) {
            // Clamps rather than ignores: minFaceSize(10) stores 20, while minFaceSize(80) stores
            // 80.
            this.minFaceSize = Math.max(minFaceSize, 20);
            return this;
        }

        /**
         * 屏幕检测是否开启
         */
        public Builder isScreenDet(boolean isScreenDet) {
            this.isScreenDet = isScreenDet;
            return this;
        }

        /**
         * 多人脸检测设置
         */
        public Builder isMoreFaceDet(boolean isMoreFaceDet) {
            this.isMoreFaceDet = isMoreFaceDet;
            return this;
        }

        public LiveConfig build() {
            // Passes the Builder itself so the private constructor reads its fields directly.
            return new LiveConfig(this);
        }

    }

    @Override
    public String toString() {
        return "LiveConfig{" +
                "liveLevel=" + liveLevel +
                ", timeLimit=" + timeLimit +
                ", screenDetThr=" + screenDetThr +
                ", blurThr=" + blurThr +
                ", smallFaceThr=" + smallFaceThr +
                ", largeFaceThr=" + largeFaceThr +
                ", minFaceSize=" + minFaceSize +
                ", isScreenDet=" + isScreenDet +
                ", lightConfig=" + lightConfig +
                ", faceShelterSwitch=" + faceShelterSwitch +
                ", faceShelterThr=" + faceShelterThr +
                ", isMoreFaceDet=" + isMoreFaceDet +
                ", isDetInconsistentAction=" + isDetInconsistentAction +
                '}';
    }
}
