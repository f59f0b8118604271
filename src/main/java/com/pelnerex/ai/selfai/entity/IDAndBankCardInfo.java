/*
 * Holds a finished real-name verification: the ID card fields, the paths of both card images, the
 * live face photo path and a flag for whether the card data was recognised and confirmed. It is a
 * plain Serializable bean with no validation. Every String starts null and ocr starts false until
 * a setter runs. Being Serializable lets it travel in an Intent extra or a Bundle.
 */
package com.pelnerex.ai.selfai.entity;

import java.io.Serializable;

/**
 * 实名认证结果：身份证信息、正反面图片与活体照片
 */
public class IDAndBankCardInfo implements Serializable {

    private String name;
    private String gender;//1男 2女
    private String idNumber;
    private String address;
    private String validDate;
    private String frontPath;
    private String backPath;
    private String faceLivePath;
    /**
     * Defaults to false, so an instance built without setOcr(true) reads as unconfirmed even when
     * the card fields are filled.
     */
    private boolean ocr;//证件信息是否已识别并确认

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

    public String getFaceLivePath() {
        return faceLivePath;
    }

    public void setFaceLivePath(String faceLivePath) {
        this.faceLivePath = faceLivePath;
    }

    public boolean isOcr() {
        return ocr;
    }

    public void setOcr(boolean ocr) {
        this.ocr = ocr;
    }

    @Override
    public String toString() {
        // Concatenates every field as stored, so the output includes the full ID number and
        // address.
        return "IDAndBankCardInfo{name='" + name + "', gender='" + gender + "', idNumber='" + idNumber + "', address='" + address
                + "', validDate='" + validDate + "', frontPath='" + frontPath + "', backPath='" + backPath
                + "', faceLivePath='" + faceLivePath + "', ocr=" + ocr + '}';
    }
}
