/*
 * Parcelable record of one supplementary agreement in an order, so it can be carried between
 * screens inside a Bundle. SupplementPreviewActivity picks the first entry whose fileState is 1.
 * It then parses that entry's materialValue as JSON to get the file it previews.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 补充协议：fileState 1 待签署，2 已签署
 */
public class Supplement implements Parcelable {
    private int fileState;
    /**
     * This is JSON text describing the remote file. SupplementPreviewActivity treats an empty
     * value as broken order data and reports an error instead of previewing.
     */
    private String materialValue;
    private String fileUrl;
    private String version;
    private String originalValue;

    public int getFileState() {
        return fileState;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    public String getMaterialValue() {
        return materialValue;
    }

    public void setMaterialValue(String materialValue) {
        this.materialValue = materialValue;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
    }

    public Supplement() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: the int first, then four
     * strings. If one order changes without the other, every field after the change is read into
     * the wrong member.
     */
    protected Supplement(Parcel in) {
        this.fileState = in.readInt();
        this.materialValue = in.readString();
        this.fileUrl = in.readString();
        this.version = in.readString();
        this.originalValue = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fileState);
        dest.writeString(this.materialValue);
        dest.writeString(this.fileUrl);
        dest.writeString(this.version);
        dest.writeString(this.originalValue);
    }

    /**
     * Android requires this public static CREATOR to rebuild instances from a Parcel and to create
     * typed arrays of them. It must keep this exact name and modifiers.
     */
    public static final Creator<Supplement> CREATOR = new Creator<Supplement>() {
        @Override
        public Supplement createFromParcel(Parcel source) {
            return new Supplement(source);
        }

        @Override
        public Supplement[] newArray(int size) {
            return new Supplement[size];
        }
    };
}
