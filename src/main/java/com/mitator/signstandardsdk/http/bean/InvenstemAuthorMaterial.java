/*
 * Carries one user material record: owner and material ids, category and code, a string value,
 * audit state and failure text, a display name, timestamps, a query string and a parsed
 * OssRemoteFile, and parcels all twelve fields. getImageUrl parses a JSON string with fastjson
 * into an OssRemoteFile and returns its URL without touching any field. writeToParcel and the
 * protected Parcel constructor share one field order, ending with materialName and ossRemoteFile.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

public class InvenstemAuthorMaterial implements Parcelable {
    private String queryData;
    private Long created;
    private Long updated;
    private Integer userMaterialId;
    private Integer userId;
    private String  materialCategory;
    private String  materialCode;
    /**
     * materialValue is plain text; getImageUrl treats such text as JSON for an OssRemoteFile, but
     * the class never parses this field itself.
     */
    private String  materialValue;
    private Integer auditState;
    private String  auditFailure;


    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    private  String materialName;
    /**
     * ossRemoteFile is set only through its setter or the parcel; it is not derived from
     * materialValue here.
     */
    private OssRemoteFile ossRemoteFile;

    public OssRemoteFile getOssRemoteFile() {
        return ossRemoteFile;
    }

    public void setOssRemoteFile(OssRemoteFile ossRemoteFile) {
        this.ossRemoteFile = ossRemoteFile;
    }

    /** 从 JSON 形式的素材值中取出图片地址 */
    public String getImageUrl(String materialValue){
        return JSON.parseObject(materialValue, OssRemoteFile.class).getUrl();
    }

    public String getQueryData() {
        return queryData;
    }

    public void setQueryData(String queryData) {
        this.queryData = queryData;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Integer getUserMaterialId() {
        return userMaterialId;
    }

    public void setUserMaterialId(Integer userMaterialId) {
        this.userMaterialId = userMaterialId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getMaterialCategory() {
        return materialCategory;
    }

    public void setMaterialCategory(String materialCategory) {
        this.materialCategory = materialCategory;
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

    public Integer getAuditState() {
        return auditState;
    }

    public void setAuditState(Integer auditState) {
        this.auditState = auditState;
    }

    public String getAuditFailure() {
        return auditFailure;
    }

    public void setAuditFailure(String auditFailure) {
        this.auditFailure = auditFailure;
    }

    public InvenstemAuthorMaterial() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed numbers use writeValue and strings use writeString so null survives; the
        // constructor must repeat this exact order, where created and updated are Long and the
        // other three numbers Integer.
        dest.writeString(this.queryData);
        dest.writeValue(this.created);
        dest.writeValue(this.updated);
        dest.writeValue(this.userMaterialId);
        dest.writeValue(this.userId);
        dest.writeString(this.materialCategory);
        dest.writeString(this.materialCode);
        dest.writeString(this.materialValue);
        dest.writeValue(this.auditState);
        dest.writeString(this.auditFailure);
        // materialName is written after auditFailure although it is declared further down; parcel
        // order, not declaration order, is what the constructor follows.
        dest.writeString(this.materialName);
        dest.writeParcelable(this.ossRemoteFile, flags);
    }

    protected InvenstemAuthorMaterial(Parcel in) {
        this.queryData = in.readString();
        this.created = (Long) in.readValue(Long.class.getClassLoader());
        this.updated = (Long) in.readValue(Long.class.getClassLoader());
        this.userMaterialId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.materialCategory = in.readString();
        this.materialCode = in.readString();
        this.materialValue = in.readString();
        this.auditState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.auditFailure = in.readString();
        this.materialName = in.readString();
        // readParcelable resolves OssRemoteFile with its class loader and returns null when a null
        // was written.
        this.ossRemoteFile = in.readParcelable(OssRemoteFile.class.getClassLoader());
    }

    public static final Creator<InvenstemAuthorMaterial> CREATOR = new Creator<InvenstemAuthorMaterial>() {
        @Override
        public InvenstemAuthorMaterial createFromParcel(Parcel source) {
            return new InvenstemAuthorMaterial(source);
        }

        @Override
        public InvenstemAuthorMaterial[] newArray(int size) {
            return new InvenstemAuthorMaterial[size];
        }
    };
}
