/*
 * Immutable shelter-check settings, made only through the nested Builder: an on/off switch and a
 * score threshold. FaceRecognize.init hands an instance to native initialization, and the init
 * overloads that take no config build one from Builder defaults.
 */
package com.pelnerex.ai.face.recognition;

/**
 * 人脸质量配置
 */

public class FaceQualityConfig {

    /**
     * 遮挡开关
     */
    private final boolean faceShelterSwitch;

    /**
     * 人脸遮挡分数阈值
     */
    private final float shelterSwitchThr;


    public boolean isFaceShelterSwitch() {
        return faceShelterSwitch;
    }


    /**
     * Private, so instances come only from Builder.build().
     */
    private FaceQualityConfig(boolean faceShelterSwitch, float shelterSwitchThr) {
        this.faceShelterSwitch = faceShelterSwitch;
        this.shelterSwitchThr = shelterSwitchThr;
    }

    public float getShelterSwitchThr() {
        return shelterSwitchThr;
    }

    /**
     * Starts with the switch off and the threshold at 0.5; each build() call returns a new config
     * from the current values, so one builder can produce several configs.
     */
    public static class Builder {

        private boolean faceShelterSwitch = false;
        private float shelterSwitchThr = 0.5f;


        public Builder faceShelterSwitch(boolean shelterSwitch) {
            faceShelterSwitch = shelterSwitch;
            return this;
        }

        public Builder shelterSwitchThr(float shelterSwitchThr) {
            this.shelterSwitchThr = shelterSwitchThr;
            return this;
        }

        public FaceQualityConfig build() {
            return new FaceQualityConfig(faceShelterSwitch,shelterSwitchThr);
        }
    }
}
