/*
 * Carries the request settings for an online liveness check: which server capabilities to run, the
 * base face image to compare against and its image type, and a name and ID-card number. Callers
 * set values on the nested Builder and call build(), which copies them into a new model. The model
 * itself has only getters, so its values stay as built unless code in the same package writes the
 * package-private fields.
 */
package com.pelnerex.ai.selfai.entity.lby;

import androidx.annotation.IntDef;

/**
 * @ Description: 联网活体模型
 */

public class MSLiveCombModel {
    // 服务能力类型
    public static final int ONLY_LIVING = 0;
    /**
     * As the names give it, codes 1 to 4 add checks on top of liveness. 1 adds face comparison, 2
     * adds remake detection to that, 3 adds the police check to comparison, and 4 adds both remake
     * detection and the police check.
     */
    public static final int LIVING_WITH_FACECOMPARE = 1;
    public static final int LIVING_WITH_FACECOMPARE_REMAKE = 2;
    public static final int LIVING_WITH_FACECOMPARE_POLICECHECK = 3;
    public static final int LIVING_WITH_FACECOMPARE_REMAKE_POLICECHECK = 4;

    /**
     * IntDef only guides lint on annotated parameters such as the Builder setter; the public
     * constructor accepts any int without a check.
     */
    @IntDef({ONLY_LIVING, LIVING_WITH_FACECOMPARE, LIVING_WITH_FACECOMPARE_REMAKE, LIVING_WITH_FACECOMPARE_POLICECHECK, LIVING_WITH_FACECOMPARE_REMAKE_POLICECHECK,})
    public @interface ServerCapabilityType {
    }

    int serverCapabilityType;//服务能力
    String baseFaceImage;
    MSFaceCompareImageType baseFaceImageType;
    String name;
    String idcardNumber;

    public MSLiveCombModel(int serverCapabilityType, String baseFaceImage, MSFaceCompareImageType baseFaceImageType, String name, String idcardNumber) {
        this.serverCapabilityType = serverCapabilityType;
        this.baseFaceImage = baseFaceImage;
        this.baseFaceImageType = baseFaceImageType;
        this.name = name;
        this.idcardNumber = idcardNumber;
    }

    public int getServerCapabilityType() {
        return serverCapabilityType;
    }

    public String getBaseFaceImage() {
        return baseFaceImage;
    }

    public MSFaceCompareImageType getBaseFaceImageType() {
        return baseFaceImageType;
    }

    public String getName() {
        return name;
    }

    public String getIdcardNumber() {
        return idcardNumber;
    }

    public static class Builder {
        int serverCapabilityType;//服务能力
        String baseFaceImage;
        /**
         * Defaults to Profile, so a builder that never sets the type yields Profile rather than
         * null; serverCapabilityType likewise defaults to 0, which is ONLY_LIVING.
         */
        MSFaceCompareImageType baseFaceImageType = MSFaceCompareImageType.Profile;
        String name;
        String idcardNumber;

        public Builder serverCapabilityType(@ServerCapabilityType int serverCapabilityType) {
            this.serverCapabilityType = serverCapabilityType;
            return this;
        }

        public Builder baseFaceImage(String baseFaceImage) {
            this.baseFaceImage = baseFaceImage;
            return this;
        }

        public Builder baseFaceImageType(MSFaceCompareImageType baseFaceImageType) {
            this.baseFaceImageType = baseFaceImageType;
            return this;
        }


        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder idcardNumber(String idcardNumber) {
            this.idcardNumber = idcardNumber;
            return this;
        }


        /**
         * Each call creates a new model from the builder's current values, so one builder can
         * produce several models.
         */
        public MSLiveCombModel build() {
            return new MSLiveCombModel(serverCapabilityType, baseFaceImage, baseFaceImageType, name, idcardNumber);
        }
    }
}
