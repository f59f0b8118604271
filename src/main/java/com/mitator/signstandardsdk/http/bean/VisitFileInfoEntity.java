/*
 * Describes one file attached to a visit and can travel between Android components as a
 * Parcelable. Its remote-file view is derived from materialValue. getOssRemoteFile parses that
 * JSON with fastjson on every call and caches the result in ossRemoteFile, so changing
 * materialValue changes what the getter returns. writeToParcel and the Parcel constructor must
 * keep all ten fields in the same order.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

public class VisitFileInfoEntity implements Parcelable {
    private String queryData;

    private int fileId;

    private int visitId;

    /**
     * orderId is a boxed Long sent with writeValue and readValue, so null survives; fileId and
     * visitId are ints written with writeInt and always read back as plain numbers.
     */
    private Long orderId;

    private String materialCode;

    private String materialValue;

    private String fileName;

    private String url;

    private String description;

    private OssRemoteFile ossRemoteFile;

    public OssRemoteFile getOssRemoteFile() {
        // Re-parsed from materialValue on each call, overwriting whatever the field held, so a
        // value read from a parcel or set earlier is replaced by the parse result.
        ossRemoteFile = JSONObject.parseObject(materialValue, OssRemoteFile.class);
        return ossRemoteFile;
    }

    public void setOssRemoteFile(OssRemoteFile ossRemoteFile) {
        this.ossRemoteFile = JSONObject.parseObject(materialValue, OssRemoteFile.class);
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getVisitId() {
        return visitId;
    }

    public void setVisitId(int visitId) {
        this.visitId = visitId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public String getMaterialValue() {
        return materialValue;
    }

    public void setMaterialValue(String materialValue) {
        this.materialValue = materialValue;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public VisitFileInfoEntity() {
    }

    public static final Creator<VisitFileInfoEntity> CREATOR = new Creator<VisitFileInfoEntity>() {
        @Override
        public VisitFileInfoEntity createFromParcel(Parcel source) {
            return new VisitFileInfoEntity(source);
        }

        @Override
        public VisitFileInfoEntity[] newArray(int size) {
            return new VisitFileInfoEntity[size];
        }
    };

    protected VisitFileInfoEntity(Parcel in) {
        this.queryData = in.readString();
        this.fileId = in.readInt();
        this.visitId = in.readInt();
        // The Long cast also accepts the null that readValue returns when null was written.
        this.orderId = (Long) in.readValue(Long.class.getClassLoader());
        this.materialCode = in.readString();
        this.materialValue = in.readString();
        this.fileName = in.readString();
        this.url = in.readString();
        this.description = in.readString();
        // readParcelable needs OssRemoteFile's class loader to rebuild the nested object, and it
        // returns null if null was written.
        this.ossRemoteFile = in.readParcelable(OssRemoteFile.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.queryData);
        dest.writeInt(this.fileId);
        dest.writeInt(this.visitId);
        dest.writeValue(this.orderId);
        dest.writeString(this.materialCode);
        dest.writeString(this.materialValue);
        dest.writeString(this.fileName);
        dest.writeString(this.url);
        dest.writeString(this.description);
        // Writes the cached ossRemoteFile rather than a fresh parse, so the parcel holds whatever
        // the last getOssRemoteFile call or parcel read left there; flags pass through to the
        // nested object.
        dest.writeParcelable(this.ossRemoteFile, flags);
    }
}
