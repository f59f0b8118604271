/*
 * Plain holder of an OssRemoteFile reference and two content strings, made Parcelable so it can be
 * passed between Android components.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:
 * 全部签署完成获取揭示书，信息表
 */
public class RevealBookEntity implements Parcelable{
    private OssRemoteFile materialValue;
    private String revealBookContent;
    private String revealBookContentStr;


    public OssRemoteFile getMaterialValue() {
        return materialValue;
    }

    public void setMaterialValue(OssRemoteFile materialValue) {
        this.materialValue = materialValue;
    }

    public String getRevealBookContent() {
        return revealBookContent;
    }

    public void setRevealBookContent(String revealBookContent) {
        this.revealBookContent = revealBookContent;
    }

    public String getRevealBookContentStr() {
        return revealBookContentStr;
    }

    public void setRevealBookContentStr(String revealBookContentStr) {
        this.revealBookContentStr = revealBookContentStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.revealBookContent);
        dest.writeString(this.revealBookContentStr);
    }

    public RevealBookEntity() {
    }

    protected RevealBookEntity(Parcel in) {
        this.revealBookContent = in.readString();
        this.revealBookContentStr = in.readString();
    }

    /**
     * Lets the platform rebuild a RevealBookEntity, or an array of them, from parcel data.
     */
    public static final Creator<RevealBookEntity> CREATOR = new Creator<RevealBookEntity>() {
        @Override
        public RevealBookEntity createFromParcel(Parcel source) {
            return new RevealBookEntity(source);
        }

        @Override
        public RevealBookEntity[] newArray(int size) {
            return new RevealBookEntity[size];
        }
    };
}
