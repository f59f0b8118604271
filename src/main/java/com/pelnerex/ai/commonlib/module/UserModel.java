/*
 * Mutable Serializable record for one local customer: card fields, contact data, file and image
 * references, and role data. One person may hold several roles, stored as a list of role codes
 * plus two maps from those codes to role names and role types, next to a single roleType value.
 * Each field has a plain getter and setter with no checks and no copying, so lists and maps are
 * shared with whoever passed them in.
 */
package com.pelnerex.ai.commonlib.module;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 本地客户（可担任多个角色）
 */
public class UserModel implements Serializable {

    private String userName;//姓名
    private String sex;//性别
    private String cardNo;//证件号
    private String address;//地址
    private String cardValidity;//证件有效期
    private String phoneNumber;//手机号
    /**
     * A single role type kept alongside the per-role entries in roleTypes; no code in this class
     * keeps the two in step.
     */
    private int roleType;//角色类型
    private List<String> roles;//角色编号
    /**
     * Keyed by the same role codes as roles; the setters accept any map, so a code in one
     * structure may be missing from another.
     */
    private HashMap<String, String> roleMap;//角色编号-角色名称
    private HashMap<String, Integer> roleTypes;//角色编号-角色类型
    private String fileId;//证件正面文件ID
    private String backFileId;//证件反面文件ID
    private String faceCompareImg;//人脸比对底图
    private String backCompareImg;//证件反面图片

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCardValidity() {
        return cardValidity;
    }

    public void setCardValidity(String cardValidity) {
        this.cardValidity = cardValidity;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public List<String> getRoles() {
        return roles;
    }

    /**
     * Stores the given reference, so later changes to that list are visible here.
     */
    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public HashMap<String, String> getRoleMap() {
        return roleMap;
    }

    /**
     * Stores the given reference without a copy.
     */
    public void setRoleMap(HashMap<String, String> roleMap) {
        this.roleMap = roleMap;
    }

    public HashMap<String, Integer> getRoleTypes() {
        return roleTypes;
    }

    public void setRoleTypes(HashMap<String, Integer> roleTypes) {
        this.roleTypes = roleTypes;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getBackFileId() {
        return backFileId;
    }

    public void setBackFileId(String backFileId) {
        this.backFileId = backFileId;
    }

    public String getFaceCompareImg() {
        return faceCompareImg;
    }

    public void setFaceCompareImg(String faceCompareImg) {
        this.faceCompareImg = faceCompareImg;
    }

    public String getBackCompareImg() {
        return backCompareImg;
    }

    public void setBackCompareImg(String backCompareImg) {
        this.backCompareImg = backCompareImg;
    }
}
