/*
 * Serializable request data naming the file to sign and the person signing it. Which identity
 * fields matter depends on signType, and nothing here checks that the matching ones are filled.
 */
package com.mitator.signstandardsdk.http.bean;

import java.io.Serializable;

/**
 * 单个文件签署参数：signType "1" 投资者（userNo），"2" 金融用户（手机号、证件号、姓名）
 */
public class SignFileParam implements Serializable {
    /**
     * Identifies the file to sign. This object is the input to both
     * BlankContract.IPresenter.selectFile and CommonSignContract.IPresenter.signFile.
     */
    private String fileId;
    private String signType;
    private String userNo;
    private String mobile;
    private String idCard;
    private String name;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
