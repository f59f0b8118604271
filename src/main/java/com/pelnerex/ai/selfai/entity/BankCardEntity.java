/*
 * Holds a bank card recognition result: card number, bank name and card image path, with plain
 * getters and setters and no checks, so any field may be null. Being Serializable, it can travel
 * in an Intent extra or a Bundle; IdcardScanActivity receives one in its OCR callback but does not
 * read it.
 */
package com.pelnerex.ai.selfai.entity;

import java.io.Serializable;

/**
 * 银行卡识别结果
 */
public class BankCardEntity implements Serializable {

    private String bankCardId;//卡号
    private String bankName;//银行名称
    private String filePath;//卡片图片

    public String getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        return "BankCardEntity{bankCardId='" + bankCardId + "', bankName='" + bankName + "', filePath='" + filePath + "'}";
    }
}
