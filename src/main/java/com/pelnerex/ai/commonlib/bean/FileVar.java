/*
 * One file of a file-type variable, holding its id, name and path, and passed between components
 * as a Parcel.
 */
package com.pelnerex.ai.commonlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件类变量（varForm 14）中的单个文件
 */
public class FileVar implements Parcelable {

    public String fileId;
    public String fileName;
    public String filePath;

    public FileVar() {
    }

    /**
     * Reads fileId, fileName, then filePath, in the order that writeToParcel writes them; both
     * methods must change together.
     */
    protected FileVar(Parcel in) {
        this.fileId = in.readString();
        this.fileName = in.readString();
        this.filePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileId);
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public static field that Android uses to create FileVar instances and arrays from a Parcel.
     */
    public static final Creator<FileVar> CREATOR = new Creator<FileVar>() {
        @Override
        public FileVar createFromParcel(Parcel source) {
            return new FileVar(source);
        }

        @Override
        public FileVar[] newArray(int size) {
            return new FileVar[size];
        }
    };
}
