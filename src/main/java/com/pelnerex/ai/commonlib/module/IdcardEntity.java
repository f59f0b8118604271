/*
 * Holds the text fields of an identity card, as the field notes label them, along with storage
 * paths for its images, their file ids, and the holder's phone, role and role name. Every field is
 * a String with a plain getter and setter, so any of them may be null. The class is an Android
 * Parcelable. writeToParcel and the Parcel constructor handle the same fifteen fields in the same
 * order, and that matching order is what lets CREATOR rebuild an equal object on the receiving
 * side.
 */
package com.pelnerex.ai.commonlib.module;

import android.os.Parcel;
import android.os.Parcelable;

public class IdcardEntity implements Parcelable {
    private String idName;//姓名
    private String idSex;//性别
    private String nation;//民族
    private String idAddr;//住址
    private String idValidity;//有效期限
    private String idNumber;//身份证号
    private String idFrontFilePath;//身份证正面存储路径
    private String idBackFilePath;//身份证反面存储路径
    private String idCardHeadPath;//头像面存储路径
    private String issuer;//发证机关
    private String phone;//手机号
    private String roleName; //角色名
    private String frontFileId;//高清正面截图id
    private String backFileId;//高清反面截图id

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Declared after its accessors but handled like the other fields: it is parceled between phone
     * and roleName and printed by toString.
     */
    private String role;//角色

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCardHeadPath() {
        return idCardHeadPath;
    }

    public void setIdCardHeadPath(String idCardHeadPath) {
        this.idCardHeadPath = idCardHeadPath;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getIdSex() {
        return idSex;
    }

    public void setIdSex(String idSex) {
        this.idSex = idSex;
    }

    public String getIdAddr() {
        return idAddr;
    }

    public void setIdAddr(String idAddr) {
        this.idAddr = idAddr;
    }

    public String getIdValidity() {
        return idValidity;
    }

    public void setIdValidity(String idValidity) {
        this.idValidity = idValidity;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIdFrontFilePath() {
        return idFrontFilePath;
    }

    public void setIdFrontFilePath(String idFrontFilePath) {
        this.idFrontFilePath = idFrontFilePath;
    }

    public String getIdBackFilePath() {
        return idBackFilePath;
    }

    public void setIdBackFilePath(String idBackFilePath) {
        this.idBackFilePath = idBackFilePath;
    }

    public String getFrontFileId() {
        return frontFileId;
    }

    public void setFrontFileId(String frontFileId) {
        this.frontFileId = frontFileId;
    }

    public String getBackFileId() {
        return backFileId;
    }

    public void setBackFileId(String backFileId) {
        this.backFileId = backFileId;
    }

    /**
     * Leaves all fifteen fields null until the setters fill them.
     */
    public IdcardEntity() {
    }

    /**
     * 0 tells Android that the parcel holds no file descriptors; only strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fifteen strings in a fixed order, with role before roleName. A parcel stores no field
     * names, so the constructor below must read in exactly this order; swapping two lines on one
     * side would put one field's text into another without any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idName);
        dest.writeString(this.idSex);
        dest.writeString(this.nation);
        dest.writeString(this.idAddr);
        dest.writeString(this.idValidity);
        dest.writeString(this.idNumber);
        dest.writeString(this.idFrontFilePath);
        dest.writeString(this.idBackFilePath);
        dest.writeString(this.idCardHeadPath);
        dest.writeString(this.issuer);
        dest.writeString(this.phone);
        dest.writeString(this.role);
        dest.writeString(this.roleName);
        dest.writeString(this.frontFileId);
        dest.writeString(this.backFileId);
    }

    /**
     * Mirrors writeToParcel read for read. A null written by writeString comes back as null, so
     * fields that were unset stay unset after the round trip.
     */
    protected IdcardEntity(Parcel in) {
        this.idName = in.readString();
        this.idSex = in.readString();
        this.nation = in.readString();
        this.idAddr = in.readString();
        this.idValidity = in.readString();
        this.idNumber = in.readString();
        this.idFrontFilePath = in.readString();
        this.idBackFilePath = in.readString();
        this.idCardHeadPath = in.readString();
        this.issuer = in.readString();
        this.phone = in.readString();
        this.role = in.readString();
        this.roleName = in.readString();
        this.frontFileId = in.readString();
        this.backFileId = in.readString();
    }

    /**
     * Android finds this public static field by its exact name when unparceling an IdcardEntity;
     * newArray only allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<IdcardEntity> CREATOR = new Parcelable.Creator<IdcardEntity>() {
        @Override
        public IdcardEntity createFromParcel(Parcel source) {
            return new IdcardEntity(source);
        }

        @Override
        public IdcardEntity[] newArray(int size) {
            return new IdcardEntity[size];
        }
    };

    /**
     * Prints every field, including idNumber, phone and the file paths, so any log of this string
     * holds the holder's full card details.
     */
    @Override
    public String toString() {
        return "IdcardEntity{" +
                "idName='" + idName + '\'' +
                ", idSex='" + idSex + '\'' +
                ", nation='" + nation + '\'' +
                ", idAddr='" + idAddr + '\'' +
                ", idValidity='" + idValidity + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", idFrontFilePath='" + idFrontFilePath + '\'' +
                ", idBackFilePath='" + idBackFilePath + '\'' +
                ", idCardHeadPath='" + idCardHeadPath + '\'' +
                ", issuer='" + issuer + '\'' +
                ", phone='" + phone + '\'' +
                ", role=" + role +
                ", roleName='" + roleName + '\'' +
                ", frontFileId='" + frontFileId + '\'' +
                ", backFileId='" + backFileId + '\'' +
                '}';
    }
}
