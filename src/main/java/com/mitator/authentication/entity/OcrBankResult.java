/*
 * A mutable bean of plain strings with no parsing or checks, so the card number keeps whatever
 * format it was set with and unset fields stay null.
 */
package com.mitator.authentication.entity;

/**
 * 银行卡识别结果
 */
public class OcrBankResult {
    private String bankCardNo;
    private String bankName;
    private String cardType;

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
