/*
 * A Parcelable bean, so a remote file reference can be passed between Android components. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them, because a
 * Parcel carries no field names. CREATOR is the static entry Android uses to rebuild single
 * instances and arrays.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 存储在对象存储上的文件：桶名、文件 key、访问地址与 pdf 页数
 */
public class OssRemoteFile implements Parcelable {
    private String bucketName;
    private String objectKey;
    private String url;
    /**
     * A boxed Integer, so an unknown page count can be null, which an int could not express.
     */
    private Integer pdfPage;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getPdfPage() {
        return pdfPage;
    }

    public void setPdfPage(Integer pdfPage) {
        this.pdfPage = pdfPage;
    }

    public OssRemoteFile() {
    }

    protected OssRemoteFile(Parcel in) {
        this.bucketName = in.readString();
        this.objectKey = in.readString();
        this.url = in.readString();
        // readValue with Integer's class loader matches writeValue below and carries a null
        // through, which readInt could not.
        this.pdfPage = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bucketName);
        dest.writeString(this.objectKey);
        dest.writeString(this.url);
        dest.writeValue(this.pdfPage);
    }

    public static final Creator<OssRemoteFile> CREATOR = new Creator<OssRemoteFile>() {
        @Override
        public OssRemoteFile createFromParcel(Parcel source) {
            return new OssRemoteFile(source);
        }

        @Override
        public OssRemoteFile[] newArray(int size) {
            return new OssRemoteFile[size];
        }
    };
}
