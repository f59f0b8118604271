/*
 * Parcelable pair of a person's name and the path of their comparison image. CREATOR is the hook
 * the Android framework calls to rebuild instances from a Parcel, and it delegates to the Parcel
 * constructor.
 */
package com.pelnerex.ai.commonlib.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 多人试录时宿主传入的比对人员：姓名及其底图路径
 */
public class CompareData implements Parcelable {

    private String name;
    private String pic_url;

    public CompareData(String name, String pic_url) {
        this.name = name;
        this.pic_url = pic_url;
    }

    public String getName() {
        return name;
    }

    public String getPic_url() {
        return pic_url;
    }

    /**
     * Must read the fields in the order writeToParcel writes them, name then pic_url, or the two
     * values swap when unparceled.
     */
    protected CompareData(Parcel in) {
        this.name = in.readString();
        this.pic_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.pic_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CompareData> CREATOR = new Creator<CompareData>() {
        @Override
        public CompareData createFromParcel(Parcel source) {
            return new CompareData(source);
        }

        @Override
        public CompareData[] newArray(int size) {
            return new CompareData[size];
        }
    };
}
