/*
 * Describes a file by name, URL and id plus three integer codes for state, type and risk state,
 * and copies them through an Android Parcel. The same read sequence appears twice, in
 * readFromParcel for filling an existing object and in the Parcel constructor used by CREATOR, so
 * writeToParcel and both readers must keep the same field order.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FileInfoEx implements Parcelable {
    private String fileName;
    private String fileUrl;
    /**
     * The three codes are primitive ints, so they default to 0 and cannot be null, which is why
     * they use writeInt and readInt rather than writeValue.
     */
    private int state;
    private int fileType;
    private int riskState;
    private String fileId;
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getRiskState() {
        return riskState;
    }

    public void setRiskState(int riskState) {
        this.riskState = riskState;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public FileInfoEx() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.fileUrl);
        dest.writeInt(this.state);
        dest.writeInt(this.fileType);
        dest.writeInt(this.riskState);
        dest.writeString(this.fileId);
    }

    /**
     * Overwrites every field of this instance from the parcel's current position, reading the
     * order writeToParcel produced.
     */
    public void readFromParcel(Parcel source) {
        this.fileName = source.readString();
        this.fileUrl = source.readString();
        this.state = source.readInt();
        this.fileType = source.readInt();
        this.riskState = source.readInt();
        this.fileId = source.readString();
    }

    /**
     * Repeats readFromParcel's sequence; an edit to one reader must be mirrored in the other.
     */
    protected FileInfoEx(Parcel in) {
        this.fileName = in.readString();
        this.fileUrl = in.readString();
        this.state = in.readInt();
        this.fileType = in.readInt();
        this.riskState = in.readInt();
        this.fileId = in.readString();
    }

    public static final Creator<FileInfoEx> CREATOR = new Creator<FileInfoEx>() {
        @Override
        public FileInfoEx createFromParcel(Parcel source) {
            return new FileInfoEx(source);
        }

        @Override
        public FileInfoEx[] newArray(int size) {
            return new FileInfoEx[size];
        }
    };
}
