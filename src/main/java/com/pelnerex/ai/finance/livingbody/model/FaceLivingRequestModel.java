/*
 * Carries the settings for one liveness request, assembled through the nested Builder, which
 * supplies a default for every field not set. build() passes all thirteen builder fields, in
 * constructor order, to the model. The model then exposes them through getters, and toString
 * prints them all. The class is Serializable, and so are its field types, so a built model can be
 * written to a serialized stream.
 */
package com.pelnerex.ai.finance.livingbody.model;

import java.io.Serializable;
import java.util.Arrays;

// 定制化请求model
public class FaceLivingRequestModel implements Serializable {

    int livenessThresholdLevel;
    float screenRemarkThreshold;
    boolean isDetScreenRemark;
    String imgPath;
    boolean isShowGuide;
    boolean isVoiceOn;
    String[] actionQueue;
    boolean isCanScreenshot;
    int serverCapabilityType;
    String baseFaceImage;
    int baseFaceImageType;
    String name;
    String idcardNumber;

    /**
     * Each argument is assigned directly with no checks, so nulls, out-of-range thresholds and
     * empty strings are stored as given.
     */
    public FaceLivingRequestModel(int livenessThresholdLevel, float screenRemarkThreshold, boolean isDetScreenRemark,
                                  String imgPath, boolean isShowGuide, boolean isVoiceOn, String[] actionQueue,
                                  boolean isCanScreenshot, int serverCapabilityType, String baseFaceImage,
                                  int baseFaceImageType, String name, String idcardNumber) {
        this.livenessThresholdLevel = livenessThresholdLevel;
        this.screenRemarkThreshold = screenRemarkThreshold;
        this.isDetScreenRemark = isDetScreenRemark;
        this.imgPath = imgPath;
        this.isShowGuide = isShowGuide;
        this.isVoiceOn = isVoiceOn;
        this.actionQueue = actionQueue;
        this.isCanScreenshot = isCanScreenshot;
        this.serverCapabilityType = serverCapabilityType;
        this.baseFaceImage = baseFaceImage;
        this.baseFaceImageType = baseFaceImageType;
        this.name = name;
        this.idcardNumber = idcardNumber;
    }

    public int getLivenessThresholdLevel() {
        return this.livenessThresholdLevel;
    }

    public String getImgPath() {
        return imgPath;
    }

    public boolean isShowGuide() {
        return isShowGuide;
    }

    public float getScreenRemarkThreshold() {
        return screenRemarkThreshold;
    }

    public boolean isDetScreenRemark() {
        return isDetScreenRemark;
    }

    public boolean isVoiceOn() {
        return isVoiceOn;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements are seen by this
     * model and by anything else holding the same reference.
     */
    public String[] getActionQueue() {
        return actionQueue;
    }

    public boolean isCanScreenshot() {
        return isCanScreenshot;
    }

    public int getServerCapabilityType() {
        return serverCapabilityType;
    }

    public String getBaseFaceImage() {
        return baseFaceImage;
    }

    public int getBaseFaceImageType() {
        return baseFaceImageType;
    }

    public String getName() {
        return name;
    }

    public String getIdcardNumber() {
        return idcardNumber;
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null actionQueue as "null", and string fields that are null
        // print as 'null' inside the quotes; name and idcardNumber appear in full.
        return "FaceLivingRequestModel{" +
                "livenessThresholdLevel=" + livenessThresholdLevel +
                ", screenRemarkThreshold=" + screenRemarkThreshold +
                ", isDetScreenRemark=" + isDetScreenRemark +
                ", imgPath='" + imgPath + '\'' +
                ", isShowGuide=" + isShowGuide +
                ", isVoiceOn=" + isVoiceOn +
                ", actionQueue=" + Arrays.toString(actionQueue) +
                ", isCanScreenshot=" + isCanScreenshot +
                ", serverCapabilityType=" + serverCapabilityType +
                ", baseFaceImage='" + baseFaceImage + '\'' +
                ", baseFaceImageType=" + baseFaceImageType +
                ", name='" + name + '\'' +
                ", idcardNumber='" + idcardNumber + '\'' +
                '}';
    }

    /**
     * Each setter assigns one field and returns this so calls can be chained; a setter called
     * twice keeps the last value.
     */
    public static class Builder {
        /**
         * These initializers are the defaults a model gets when the matching setter is never
         * called, for example a liveness level of 1 and a screen remark threshold of 0.85.
         */
        int livenessThresholdLevel = 1;
        float screenRemarkThreshold = 0.85f;
        boolean isDetScreenRemark = false;
        String imgPath;
        boolean isShowGuide = false;
        boolean isVoiceOn = true;
        /**
         * Null unless actionQueue(...) is called; the shown code does not fill in a sequence when
         * it stays null.
         */
        String[] actionQueue = null;
        boolean isCanScreenshot = true;
        int serverCapabilityType = 0;
        String baseFaceImage;
        int baseFaceImageType = 1;
        String name;
        String idcardNumber;

        public Builder livenessThresholdLevel(int level) {
            livenessThresholdLevel = level;
            return this;
        }

        public Builder screenRemarkThreshold(float threshold) {
            screenRemarkThreshold = threshold;
            return this;
        }

        public Builder isDetScreenRemark(boolean isDetScreenRemark) {
            this.isDetScreenRemark = isDetScreenRemark;
            return this;
        }

        public Builder imgPath(String imgPath) {
            this.imgPath = imgPath;
            return this;
        }

        public Builder isShowGuide(boolean isShowGuide) {
            this.isShowGuide = isShowGuide;
            return this;
        }

        public Builder isVoiceOn(boolean isVoiceOn) {
            this.isVoiceOn = isVoiceOn;
            return this;
        }

        /**
         * Calling with no arguments stores an empty array rather than null, while passing an
         * explicit null array stores null; an array passed in is kept by reference, not copied.
         */
        public Builder actionQueue(String... actionQueue) {
            this.actionQueue = actionQueue;
            return this;
        }

        public Builder isCanScreenshot(boolean isCanScreenshot) {
            this.isCanScreenshot = isCanScreenshot;
            return this;
        }

        public Builder serverCapabilityType(int capabilityType) {
            this.serverCapabilityType = capabilityType;
            return this;
        }

        /**
         * The argument is stored unchanged in baseFaceImage, and nothing here reads a file at that
         * path.
         */
        public Builder baseFaceImage(String baseFaceImagePath) {
            this.baseFaceImage = baseFaceImagePath;
            return this;
        }

        public Builder baseFaceImageType(int baseFaceImageType){
            this.baseFaceImageType = baseFaceImageType;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder idcardNumber(String idCardNumber) {
            idcardNumber = idCardNumber;
            return this;
        }

        /**
         * build() can be called more than once, and every model it returns shares this builder's
         * actionQueue array reference.
         */
        public FaceLivingRequestModel build() {
            return new FaceLivingRequestModel(livenessThresholdLevel, screenRemarkThreshold, isDetScreenRemark,
                    imgPath, isShowGuide, isVoiceOn, actionQueue, isCanScreenshot, serverCapabilityType,
                    baseFaceImage, baseFaceImageType, name, idcardNumber);
        }
    }

}
