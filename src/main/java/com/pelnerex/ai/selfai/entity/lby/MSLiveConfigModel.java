/*
 * Holds the liveness-check settings: threshold level, screen-remark threshold and detection
 * switch, voice and guide switches, an action queue and the folder where liveness images are
 * saved. The constructor is private, so instances come only from the nested Builder. The Builder's
 * field initialisers supply every default, and its build() copies the current values across.
 */
package com.pelnerex.ai.selfai.entity.lby;

import com.pelnerex.ai.commonlib.utils.MsFileUtils;

/**
 * @ Description: 活体配置
 */

public class MSLiveConfigModel {

    private int livenessThresholdLevel;
    private float screenRemarkThreshold;
    private boolean screenDet;
    private boolean isVoiceOn;  //是否开启语音提示
    private boolean isShowGuide; //是否显示动作图解过程
    private String livePath;//活体保存路径


    private MSLiveConfigModel(int livenessThresholdLevel, float screenRemarkThreshold, boolean screenDet, boolean isVoiceOn, boolean isShowGuide, String[] actionQueue, String livePath) {
        this.livenessThresholdLevel = livenessThresholdLevel;
        this.screenRemarkThreshold = screenRemarkThreshold;
        this.screenDet = screenDet;
        this.isVoiceOn = isVoiceOn;
        this.isShowGuide = isShowGuide;
        this.actionQueue = actionQueue;
        this.livePath = livePath;
    }

    public int getLivenessThresholdLevel() {
        return livenessThresholdLevel;
    }

    public float getScreenRemarkThreshold() {
        return screenRemarkThreshold;
    }

    public boolean isScreenDet() {
        return screenDet;
    }

    public boolean isVoiceOn() {
        return isVoiceOn;
    }

    public boolean isShowGuide() {
        return isShowGuide;
    }

    public String[] getActionQueue() {
        return actionQueue;
    }

    public String getLivePath() {
        return livePath;
    }

    /**
     * Package-private and declared after the getters, unlike the other fields; it is null when the
     * builder never received an action queue.
     */
    String[] actionQueue;

    public static class Builder {
        private int livenessThresholdLevel = 1; //这里默认设定了活体强度，传入参数无效
        /**
         * Defaults: a 0.90 screen-remark threshold, screen detection off, voice prompts on, guide
         * off and no action queue.
         */
        private float screenRemarkThreshold = 0.90f;
        private boolean screenDet = false;
        private boolean isVoiceOn = true;
        private boolean isShowGuide = false;
        String[] actionQueue = null;
        /**
         * Evaluated once for each Builder instance, when the builder is created, so the default
         * folder comes from MsFileUtils at that moment; setLivePath replaces it.
         */
        private String livePath = MsFileUtils.getImgFolderName(MsFileUtils.IMG_LIVING_NAME);

        public Builder livenessThresholdLevel(int livenessThresholdLevel) {
            this.livenessThresholdLevel = 1;
            return this;
        }

        public Builder screenRemarkThreshold(float screenRemarkThreshold) {
            this.screenRemarkThreshold = screenRemarkThreshold;
            return this;
        }

        public Builder screenDet(boolean screenDet) {
            this.screenDet = screenDet;
            return this;
        }

        public Builder isVoiceOn(boolean isVoiceOn) {
            this.isVoiceOn = isVoiceOn;
            return this;
        }

        public Builder isShowGuide(boolean isShowGuide) {
            this.isShowGuide = isShowGuide;
            return this;
        }

        /**
         * Varargs keep the caller's array by reference when one is passed, so later edits to that
         * array show through getActionQueue; calling with no arguments stores an empty array, not
         * null.
         */
        public Builder actionQueue(String... actionQueue) {
            this.actionQueue = actionQueue;
            return this;
        }

        public Builder setLivePath(String livePath) {
            this.livePath = livePath;
            return this;
        }

        public MSLiveConfigModel build() {
            return new MSLiveConfigModel(livenessThresholdLevel, screenRemarkThreshold, screenDet, isVoiceOn, isShowGuide, actionQueue, livePath);
        }
    }

}
