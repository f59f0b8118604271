/*
 * Carries one person's name and face token between Android components by writing both strings into
 * a Parcel and reading them back through CREATOR.
 */
package com.pelnerex.ai.audiorecordlib.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 多人试录中的一位比对人员：姓名及其底图的人脸特征
 */
public class UserData implements Parcelable {

    private String name;
    private String faceToken;

    public UserData() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFaceToken() {
        return faceToken;
    }

    public void setFaceToken(String faceToken) {
        this.faceToken = faceToken;
    }

    /**
     * Reads name, then faceToken, in the same order that writeToParcel writes them; changing one
     * order without the other swaps the two values.
     */
    protected UserData(Parcel in) {
        this.name = in.readString();
        this.faceToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.faceToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by its name in order to rebuild UserData objects and
     * arrays from a Parcel.
     */
    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel source) {
            return new UserData(source);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };
}
