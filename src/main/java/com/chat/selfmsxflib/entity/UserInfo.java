/*
 * Mutable holder for the current client's data during a recording: identity fields, a head image
 * path, phone, file ids, the signing role and a signature Bitmap. Every field starts as null, or 0
 * for faceNum, until a setter runs. The setters store whatever they are given, without checks or
 * copies.
 */
package com.chat.selfmsxflib.entity;

import android.graphics.Bitmap;

/**
 * 用户信息封装类：双录中当前客户的身份、人脸图与签署信息。
 */
public class UserInfo {
    private String name;
    private String idCard;
    private String idValidity;
    private String headPath;
    private String phone;
    private String backFileId;
    /**
     * Separate from the serial number the recording activity reads from its intent; nothing in
     * this class keeps the two in step.
     */
    private String serialNumber;
    private String contractFileId;
    private String currSignRoleNum;
    private String filePath;
    /**
     * Holds a reference to the caller's Bitmap, so recycling that Bitmap elsewhere also affects
     * what getSignatureBitmap returns.
     */
    private Bitmap signatureBitmap;
    private String uuid;
    private int faceNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdValidity() {
        return idValidity;
    }

    public void setIdValidity(String idValidity) {
        this.idValidity = idValidity;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBackFileId() {
        return backFileId;
    }

    public void setBackFileId(String backFileId) {
        this.backFileId = backFileId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getContractFileId() {
        return contractFileId;
    }

    public void setContractFileId(String contractFileId) {
        this.contractFileId = contractFileId;
    }

    public String getCurrSignRoleNum() {
        return currSignRoleNum;
    }

    public void setCurrSignRoleNum(String currSignRoleNum) {
        this.currSignRoleNum = currSignRoleNum;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Bitmap getSignatureBitmap() {
        return signatureBitmap;
    }

    public void setSignatureBitmap(Bitmap signatureBitmap) {
        this.signatureBitmap = signatureBitmap;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getFaceNum() {
        return faceNum;
    }
}
