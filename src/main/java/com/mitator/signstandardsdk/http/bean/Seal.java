/*
 * Plain mutable holder for one seal record: eleven fields, each with a getter and setter that copy
 * the value without checks. Unlike the Parcelable beans beside it, it has no parcel support. Most
 * fields are primitives, so an unset id, state or timestamp reads as 0 rather than null, and
 * callers cannot tell a missing value from a real zero.
 */
package com.mitator.signstandardsdk.http.bean;

public class Seal {
    /**
     * created and updated are longs, so they can hold values past the int range; this class does
     * not fix their unit.
     */
    private long created;
    private int sealId;
    private int userId;
    private String sealCode;
    private String sealCertificate;
    private String sealCertificateAddress;
    private String sealCertificatePassword;
    private String sealType;
    private int sealState;
    /**
     * isDelete is an int, not a boolean, so any integer can be stored; no value is interpreted
     * here.
     */
    private int isDelete;
    private long updated;

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getSealId() {
        return sealId;
    }

    public void setSealId(int sealId) {
        this.sealId = sealId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSealCode() {
        return sealCode;
    }

    public void setSealCode(String sealCode) {
        this.sealCode = sealCode;
    }

    public String getSealCertificate() {
        return sealCertificate;
    }

    public void setSealCertificate(String sealCertificate) {
        this.sealCertificate = sealCertificate;
    }

    public String getSealCertificateAddress() {
        return sealCertificateAddress;
    }

    public void setSealCertificateAddress(String sealCertificateAddress) {
        this.sealCertificateAddress = sealCertificateAddress;
    }

    public String getSealCertificatePassword() {
        return sealCertificatePassword;
    }

    public void setSealCertificatePassword(String sealCertificatePassword) {
        this.sealCertificatePassword = sealCertificatePassword;
    }

    public String getSealType() {
        return sealType;
    }

    public void setSealType(String sealType) {
        this.sealType = sealType;
    }

    public int getSealState() {
        return sealState;
    }

    public void setSealState(int sealState) {
        this.sealState = sealState;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }
}
