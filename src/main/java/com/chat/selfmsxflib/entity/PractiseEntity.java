/*
 * Parcelable holder for four practice text fields (name, sex, number and path), so the record can
 * be passed between Android components.
 */
package com.chat.selfmsxflib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PractiseEntity implements Parcelable {
    private String practiseName;
    private String practiseSex;
    private String practiseNumber;
    private String practisePath;

    public String getPractiseName() {
        return practiseName;
    }

    public void setPractiseName(String practiseName) {
        this.practiseName = practiseName;
    }

    public String getPractiseSex() {
        return practiseSex;
    }

    public void setPractiseSex(String practiseSex) {
        this.practiseSex = practiseSex;
    }

    public String getPractiseNumber() {
        return practiseNumber;
    }

    public void setPractiseNumber(String practiseNumber) {
        this.practiseNumber = practiseNumber;
    }

    public String getPractisePath() {
        return practisePath;
    }

    public void setPractisePath(String practisePath) {
        this.practisePath = practisePath;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings in declaration order; the Parcel constructor reads them back in the
     * same order, so any change must be made in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.practiseName);
        dest.writeString(this.practiseSex);
        dest.writeString(this.practiseNumber);
        dest.writeString(this.practisePath);
    }

    public PractiseEntity() {
    }

    /**
     * Counterpart of writeToParcel; null strings come back as null.
     */
    protected PractiseEntity(Parcel in) {
        this.practiseName = in.readString();
        this.practiseSex = in.readString();
        this.practiseNumber = in.readString();
        this.practisePath = in.readString();
    }

    /**
     * The framework finds this field by name when unparceling; it delegates to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<PractiseEntity> CREATOR = new Parcelable.Creator<PractiseEntity>() {
        @Override
        public PractiseEntity createFromParcel(Parcel source) {
            return new PractiseEntity(source);
        }

        @Override
        public PractiseEntity[] newArray(int size) {
            return new PractiseEntity[size];
        }
    };
}
