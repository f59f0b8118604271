/*
 * Parcelable wrapper for one video address, so it can be passed between screens inside a Bundle.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单的双录视频地址
 */
public class Video implements Parcelable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Video() {
    }

    /**
     * Reads back the single string that writeToParcel wrote. Any new field must be added to both
     * methods in the same order.
     */
    protected Video(Parcel in) {
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    /**
     * Android uses this CREATOR to rebuild a Video from a Parcel. It must stay public static final
     * under this name.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
