/*
 * Bundles a file type, a supplement id and type, two OssRemoteFile objects for the main and
 * supplementary material, and a RiskChangeEntity, and parcels them as one object. The three boxed
 * numbers are written first with writeValue, then the three nested objects with writeParcelable,
 * and the protected constructor reads them back in exactly that order. Nested values are written
 * and rebuilt by their own classes, so changing OssRemoteFile or RiskChangeEntity changes this
 * parcel's content too.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ContractEntity implements Parcelable {
    private Integer fileType;
    private Long supplementId;
    private Integer supplementType;

    public OssRemoteFile getMaterialValue() {
        return materialValue;
    }

    public Integer getFileType() {
        return fileType;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public void setMaterialValue(OssRemoteFile materialValue) {
        this.materialValue = materialValue;
    }

    /**
     * Main material object; supplementMaterialValue below holds the supplementary one, and since
     * both share the OssRemoteFile type only their position in the parcel tells them apart.
     */
    private OssRemoteFile materialValue;
    /**
     * 补充协议实体
     */
    private OssRemoteFile supplementMaterialValue;
    public RiskChangeEntity getRiskChange() {
        return riskChange;
    }

    public void setRiskChange(RiskChangeEntity riskChange) {
        this.riskChange = riskChange;
    }

    /**
     * 风控变更实体
     */
    private RiskChangeEntity riskChange;
    public ContractEntity() {
    }
    public OssRemoteFile getSupplementMaterialValue() {
        return supplementMaterialValue;
    }

    public void setSupplementMaterialValue(OssRemoteFile supplementMaterialValue) {
        this.supplementMaterialValue = supplementMaterialValue;
    }

    public Integer getSupplementType() {
        return supplementType;
    }

    public void setSupplementType(Integer supplementType) {
        this.supplementType = supplementType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.fileType);
        dest.writeValue(this.supplementId);
        dest.writeValue(this.supplementType);
        // writeParcelable records the nested class name before its data and writes a null marker
        // when the field is null, so any of the three nested objects may be absent.
        dest.writeParcelable(this.materialValue, flags);
        dest.writeParcelable(this.supplementMaterialValue, flags);
        dest.writeParcelable(this.riskChange, flags);
    }

    protected ContractEntity(Parcel in) {
        this.fileType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.supplementId = (Long) in.readValue(Long.class.getClassLoader());
        this.supplementType = (Integer) in.readValue(Integer.class.getClassLoader());
        // The class loader lets readParcelable resolve the recorded class name; a null written
        // above yields null here.
        this.materialValue = in.readParcelable(OssRemoteFile.class.getClassLoader());
        this.supplementMaterialValue = in.readParcelable(OssRemoteFile.class.getClassLoader());
        this.riskChange = in.readParcelable(RiskChangeEntity.class.getClassLoader());
    }

    public static final Creator<ContractEntity> CREATOR = new Creator<ContractEntity>() {
        @Override
        public ContractEntity createFromParcel(Parcel source) {
            return new ContractEntity(source);
        }

        @Override
        public ContractEntity[] newArray(int size) {
            return new ContractEntity[size];
        }
    };

    public Long getSupplementId() {
        return supplementId;
    }

    public void setSupplementId(Long supplementId) {
        this.supplementId = supplementId;
    }
}
