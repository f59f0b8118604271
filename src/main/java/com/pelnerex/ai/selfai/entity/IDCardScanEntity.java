/*
 * Carries the outcome of the ID card scan screen back to its caller as an Intent extra. code and
 * message are fixed by the constructor and have no setters. The card fields are filled afterwards:
 * the portrait-side fields, or the validity and back image, depending on the side scanned; the
 * rest stay null. Parcelable support lets it pass through Intent extras, and the write order and
 * the Parcel constructor's read order are kept in step.
 */
package com.pelnerex.ai.selfai.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 身份证扫描页的结果：code 200 为识别成功，其余为失败及原因
 */
public class IDCardScanEntity implements Parcelable {

    private int code;
    private String message;
    private String name;
    private String gender;//1男 0女
    private String idNumber;
    private String address;
    private String validDate;
    private String frontPath;
    private String backPath;

    /**
     * The only public way to set code and message; IdcardScanActivity passes 200 on success, the
     * service's code on failure and 1099 on a camera error.
     */
    public IDCardScanEntity(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getFrontPath() {
        return frontPath;
    }

    public void setFrontPath(String frontPath) {
        this.frontPath = frontPath;
    }

    public String getBackPath() {
        return backPath;
    }

    public void setBackPath(String backPath) {
        this.backPath = backPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in exactly the order the Parcel constructor reads; adding or moving a field in
        // one place but not the other shifts every later value into the wrong field.
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(name);
        dest.writeString(gender);
        dest.writeString(idNumber);
        dest.writeString(address);
        dest.writeString(validDate);
        dest.writeString(frontPath);
        dest.writeString(backPath);
    }

    protected IDCardScanEntity(Parcel in) {
        code = in.readInt();
        message = in.readString();
        name = in.readString();
        gender = in.readString();
        idNumber = in.readString();
        address = in.readString();
        validDate = in.readString();
        frontPath = in.readString();
        backPath = in.readString();
    }

    /**
     * Required by Parcelable so that getParcelableExtra can rebuild the object through the Parcel
     * constructor.
     */
    public static final Creator<IDCardScanEntity> CREATOR = new Creator<IDCardScanEntity>() {
        @Override
        public IDCardScanEntity createFromParcel(Parcel in) {
            return new IDCardScanEntity(in);
        }

        @Override
        public IDCardScanEntity[] newArray(int size) {
            return new IDCardScanEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public String toString() {
        return "IDCardScanEntity{code=" + code + ", message='" + message + "', name='" + name + "', gender='" + gender
                + "', idNumber='" + idNumber + "', address='" + address + "', validDate='" + validDate
                + "', frontPath='" + frontPath + "', backPath='" + backPath + "'}";
    }
}
