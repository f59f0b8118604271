/*
 * Holds one contract document: where its file is locally and remotely, its number, the signature
 * material, a state code, a version and the original display name, and passes all seven values
 * through an Android Parcel. writeToParcel and the protected Parcel constructor handle the fields
 * in one fixed order, with fileState as the only boxed number, and CREATOR is how the framework
 * rebuilds instances.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Contract implements Parcelable {
    private String filePath;
    private String fileUrl;
    /**
     * 合同编号
     */
    private String contractNo;
    /**
     * 签名
     */
    private String materialValue;
    /**
     * 合同状态
     */
    private Integer fileState;
    /**
     * 合同版本
     */
    private String version;
    /**
     * 原始显名
     */
    private String originalValue;

    public Integer getFileState() {
        return fileState;
    }

    public void setFileState(Integer fileState) {
        this.fileState = fileState;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getMaterialValue() {
        return materialValue;
    }

    public void setMaterialValue(String materialValue) {
        this.materialValue = materialValue;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is filePath, fileUrl, contractNo, materialValue, fileState,
        // version, originalValue; the constructor below must read the same sequence, otherwise
        // values land in the wrong fields.
        dest.writeString(this.filePath);
        dest.writeString(this.fileUrl);
        dest.writeString(this.contractNo);
        dest.writeString(this.materialValue);
        // fileState is an Integer that may be null, so it goes through writeValue rather than
        // writeInt; writeString already carries null strings.
        dest.writeValue(this.fileState);
        dest.writeString(this.version);
        dest.writeString(this.originalValue);
    }

    public Contract() {
    }

    protected Contract(Parcel in) {
        this.filePath = in.readString();
        this.fileUrl = in.readString();
        this.contractNo = in.readString();
        this.materialValue = in.readString();
        // readValue returns the boxed Integer written above, or null, and the cast restores the
        // field's type.
        this.fileState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.version = in.readString();
        this.originalValue = in.readString();
    }

    public static final Creator<Contract> CREATOR = new Creator<Contract>() {
        @Override
        public Contract createFromParcel(Parcel source) {
            return new Contract(source);
        }

        @Override
        public Contract[] newArray(int size) {
            return new Contract[size];
        }
    };
}
