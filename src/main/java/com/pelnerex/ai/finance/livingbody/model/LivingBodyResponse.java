/*
 * Holds the outcome of a liveness run as a code string, a message and a nested Data block of
 * result values. All fields are public and also have getters and setters, and both classes are
 * Serializable.
 */
package com.pelnerex.ai.finance.livingbody.model;

import java.io.Serializable;

public class LivingBodyResponse implements Serializable {

    public String code;
    public String message;
    public Data data;

    /**
     * Starts with empty strings and a fresh Data, so getData() is not null right after this
     * constructor or the two-argument one.
     */
    public LivingBodyResponse() {
        this.code = "";
        this.message = "";
        this.data = new Data();
    }

    public LivingBodyResponse(String code, String message) {
        this.code = code;
        this.message = message;
        this.data = new Data();
    }

    /**
     * Stores data exactly as given; a null here makes getData() return null and toString print
     * data=null.
     */
    public LivingBodyResponse(String code, String message, Data data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LivingBodyResponse{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }


    /**
     * Flat result fields for image path, face compare, remake and police check outcomes. Each flag
     * starts false and each score 0.0, so unset checks read as failed with a zero score.
     */
    public static class Data implements Serializable {

        public String imgPath = null;

        public int serverCapabilityType;
        public String customSerial = null;

        public boolean isFaceCompareSuccess = false;
        public double faceCompareConfidence = 0.0;

        public boolean isRemake = false;
        public double remakeScore = 0.0;

        public boolean isPoliceCheckSuccess = false;
        public double policeCheckScore = 0.0;

        /**
         * Has no initializer, so it stays null until set.
         */
        public String extraLog;

        @Override
        public String toString() {
            return "Data{" +
                    "imgPath='" + imgPath + '\'' +
                    ", serverCapabilityType=" + serverCapabilityType +
                    ", customSerial='" + customSerial + '\'' +
                    ", isFaceCompareSuccess=" + isFaceCompareSuccess +
                    ", faceCompareConfidence=" + faceCompareConfidence +
                    ", isRemake=" + isRemake +
                    ", remakeScore=" + remakeScore +
                    ", isPoliceCheckSuccess=" + isPoliceCheckSuccess +
                    ", policeCheckScore=" + policeCheckScore +
                    ", extraLog='" + extraLog + '\'' +
                    '}';
        }
    }

}
