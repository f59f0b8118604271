/*
 * A Serializable bean for one file to sign, with its storage location and a separate signing state
 * for each party. Being Serializable, it can travel whole in an Intent extra or Bundle. Every
 * field is a String and unset fields are null, so a state must be compared as text, not parsed.
 */
package com.mitator.signstandardsdk.http.bean;

import java.io.Serializable;

/**
 * 单个签署文件：签署状态 "1" 表示已签署
 */
public class FileInfo implements Serializable {
    private String fileId;
    private String typeName;
    private String url;
    private String backetName;
    private String objectKey;
    private String investorState;
    private String plannerState;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBacketName() {
        return backetName;
    }

    public void setBacketName(String backetName) {
        this.backetName = backetName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    /**
     * Kept apart from plannerState, so each party's progress on this file is tracked on its own.
     */
    public String getInvestorState() {
        return investorState;
    }

    public void setInvestorState(String investorState) {
        this.investorState = investorState;
    }

    public String getPlannerState() {
        return plannerState;
    }

    public void setPlannerState(String plannerState) {
        this.plannerState = plannerState;
    }
}
