/*
 * Describes one environment check item for display and carries it between Android components as a
 * Parcelable. Display state (icon, title, progress, status, type) sits beside a nested CheckRule
 * holding thresholds and messages and a CheckData holding the measured reading. Each class writes
 * its fields to the Parcel and reads them back in its protected constructor in the same order, and
 * the outer class nests the two inner objects with writeParcelable and readParcelable. The
 * no-argument constructor pre-creates both nested objects so ObjectTranslateHelper can assign
 * their fields directly.
 */
package com.pelnerex.ai.audiorecordlib.module;

import android.os.Parcel;
import android.os.Parcelable;

public class EnvironmentalCheckEntity implements Parcelable {

    public int iconID;
    public String title;
    public int progress;//检测进度百分比
    public int status=0;//0 待检测，1 检测中，2 正常，3 警告，4 错误
    public int type;//检测类型
    /**
     * Measured side of a check; ObjectTranslateHelper fills only checkType, so the other fields
     * start null or 0.
     */
    public static class CheckData implements Parcelable{
        public String checkNum;
        public String checkName;
        public String checkType;
        public String checkValue;
        public int checkResult;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.checkNum);
            dest.writeString(this.checkName);
            dest.writeString(this.checkType);
            dest.writeString(this.checkValue);
            dest.writeInt(this.checkResult);
        }

        public CheckData() {
        }

        protected CheckData(Parcel in) {
            this.checkNum = in.readString();
            this.checkName = in.readString();
            this.checkType = in.readString();
            this.checkValue = in.readString();
            this.checkResult = in.readInt();
        }

        /**
         * CREATOR is the static field Android looks up to rebuild CheckData from a Parcel and to
         * create arrays of it.
         */
        public static final Creator<CheckData> CREATOR = new Creator<CheckData>() {
            @Override
            public CheckData createFromParcel(Parcel source) {
                return new CheckData(source);
            }

            @Override
            public CheckData[] newArray(int size) {
                return new CheckData[size];
            }
        };
    }

    /**
     * Thresholds and messages that parseCheckList copies one to one from
     * MsDrPlatDeviceCheckEntity.
     */
    public static class CheckRule implements Parcelable{
        public String unit;
        public String notAllowedMessage;
        public int notAllowedValue;
        public String passMessage;
        public int passValue;
        public int warnBeginValue;
        public int warnEndValue;
        public String warnMessage;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Strings and ints are interleaved, so the constructor below must read them in exactly
            // this sequence.
            dest.writeString(this.unit);
            dest.writeString(this.notAllowedMessage);
            dest.writeInt(this.notAllowedValue);
            dest.writeString(this.passMessage);
            dest.writeInt(this.passValue);
            dest.writeInt(this.warnBeginValue);
            dest.writeInt(this.warnEndValue);
            dest.writeString(this.warnMessage);
        }

        public CheckRule() {
        }

        protected CheckRule(Parcel in) {
            this.unit = in.readString();
            this.notAllowedMessage = in.readString();
            this.notAllowedValue = in.readInt();
            this.passMessage = in.readString();
            this.passValue = in.readInt();
            this.warnBeginValue = in.readInt();
            this.warnEndValue = in.readInt();
            this.warnMessage = in.readString();
        }

        public static final Creator<CheckRule> CREATOR = new Creator<CheckRule>() {
            @Override
            public CheckRule createFromParcel(Parcel source) {
                return new CheckRule(source);
            }

            @Override
            public CheckRule[] newArray(int size) {
                return new CheckRule[size];
            }
        };
    }

    public CheckRule mCheckRule;
    public CheckData mCheckData;

    /**
     * Creates both nested objects so callers can set their fields without null checks; the Parcel
     * constructor does not do this and keeps whatever was written, including null.
     */
    public EnvironmentalCheckEntity() {
       mCheckRule=new CheckRule();
       mCheckData=new CheckData();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.iconID);
        dest.writeString(this.title);
        dest.writeInt(this.progress);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        // writeParcelable records the class name with each object so readParcelable can recreate
        // it; the same flags are passed on.
        dest.writeParcelable(this.mCheckRule, flags);
        dest.writeParcelable(this.mCheckData, flags);
    }

    protected EnvironmentalCheckEntity(Parcel in) {
        this.iconID = in.readInt();
        this.title = in.readString();
        this.progress = in.readInt();
        this.status = in.readInt();
        this.type = in.readInt();
        // The class loader lets readParcelable find the nested class by name; the two reads follow
        // the write order, CheckRule first.
        this.mCheckRule = in.readParcelable(CheckRule.class.getClassLoader());
        this.mCheckData = in.readParcelable(CheckData.class.getClassLoader());
    }

    public static final Parcelable.Creator<EnvironmentalCheckEntity> CREATOR = new Parcelable.Creator<EnvironmentalCheckEntity>() {
        @Override
        public EnvironmentalCheckEntity createFromParcel(Parcel source) {
            return new EnvironmentalCheckEntity(source);
        }

        @Override
        public EnvironmentalCheckEntity[] newArray(int size) {
            return new EnvironmentalCheckEntity[size];
        }
    };
}
