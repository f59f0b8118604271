/*
 * Carries the result of an online liveness check: the captured image as base64, the capability
 * type used, a custom serial, the outcome and score of face comparison, remake detection and the
 * police check, and an extra log. It implements Parcelable so the result can cross Android
 * component boundaries. writeToParcel and the Parcel constructor must write and read the same
 * fields in the same order.
 */
package com.pelnerex.ai.selfai.entity.lby;

import android.os.Parcel;
import android.os.Parcelable;

public class MSLiveResponse implements Parcelable {
    public String liveImg = null;//base64
    public int serverCapabilityType;
    public String customSerial = null;

    /**
     * Outcome flags start false and scores start 0, so any field the producer never assigns reads
     * as not passed with a score of 0.
     */
    public boolean isFaceCompareSuccess = false; // 人脸比对是否成功
    public double faceCompareConfidence = 0;

    public boolean isRemake = false; // 是否为翻拍
    public double remakeScore = 0;

    public boolean isPoliceCheckSuccess = false; // 公安比对是否成功
    public double policeCheckScore = 0;

    public String extraLog;


    public MSLiveResponse() {
    }

    protected MSLiveResponse(Parcel in) {
        liveImg = in.readString();
        serverCapabilityType = in.readInt();
        customSerial = in.readString();
        // Booleans travel as one byte each: 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isFaceCompareSuccess = in.readByte() != 0;
        faceCompareConfidence = in.readDouble();
        isRemake = in.readByte() != 0;
        remakeScore = in.readDouble();
        isPoliceCheckSuccess = in.readByte() != 0;
        policeCheckScore = in.readDouble();
        extraLog = in.readString();
    }

    @Override
    public String toString() {
        // liveImg is printed in full, so the string grows with the size of the base64 image.
        return "MSLiveResponse{" +
                "liveImg='" + liveImg + '\'' +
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(liveImg);
        dest.writeInt(serverCapabilityType);
        dest.writeString(customSerial);
        dest.writeByte((byte) (isFaceCompareSuccess ? 1 : 0));
        dest.writeDouble(faceCompareConfidence);
        dest.writeByte((byte) (isRemake ? 1 : 0));
        dest.writeDouble(remakeScore);
        dest.writeByte((byte) (isPoliceCheckSuccess ? 1 : 0));
        dest.writeDouble(policeCheckScore);
        dest.writeString(extraLog);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances, and it routes to the
     * protected Parcel constructor.
     */
    public static final Creator<MSLiveResponse> CREATOR = new Creator<MSLiveResponse>() {
        @Override
        public MSLiveResponse createFromParcel(Parcel in) {
            return new MSLiveResponse(in);
        }

        @Override
        public MSLiveResponse[] newArray(int size) {
            return new MSLiveResponse[size];
        }
    };


}
