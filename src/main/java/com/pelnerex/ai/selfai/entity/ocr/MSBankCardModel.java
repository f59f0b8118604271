/*
 * Holds a bank-card OCR result: card number, card type, card name, bank name and the card image as
 * base64. It is a mutable bean with a no-argument constructor, getters and setters. It also
 * implements Parcelable so a result can be passed between Android components, and writeToParcel
 * and the protected Parcel constructor handle the five strings in one fixed order.
 */
package com.pelnerex.ai.selfai.entity.ocr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ Description: 银行卡OCR 识别结果
 */

public class MSBankCardModel implements Parcelable {

    private String cardNum;
    private String cardType;
    private String cardName;
    private String bankName;
    private String bankCardImg;//base64 图片


    /**
     * Leaves all five fields null; Parcel writes and reads null strings, so a blank model still
     * round-trips.
     */
    public MSBankCardModel() {

    }

    public MSBankCardModel(String cardNum, String cardType, String cardName, String bankName, String bankCardImg) {
        this.cardNum = cardNum;
        this.cardType = cardType;
        this.cardName = cardName;
        this.bankName = bankName;
        this.bankCardImg = bankCardImg;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCardImg() {
        return bankCardImg;
    }

    public void setBankCardImg(String bankCardImg) {
        this.bankCardImg = bankCardImg;
    }

    /**
     * The order here must match the Parcel constructor exactly, because the parcel holds values
     * without names; swapping two writes would swap those fields on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardNum);
        dest.writeString(this.cardType);
        dest.writeString(this.cardName);
        dest.writeString(this.bankName);
        dest.writeString(this.bankCardImg);
    }

    protected MSBankCardModel(Parcel in) {
        this.cardNum = in.readString();
        this.cardType = in.readString();
        this.cardName = in.readString();
        this.bankName = in.readString();
        this.bankCardImg = in.readString();
    }

    public static final Parcelable.Creator<MSBankCardModel> CREATOR = new Parcelable.Creator<MSBankCardModel>() {
        @Override
        public MSBankCardModel createFromParcel(Parcel source) {
            return new MSBankCardModel(source);
        }

        @Override
        public MSBankCardModel[] newArray(int size) {
            return new MSBankCardModel[size];
        }
    };

    @Override
    public String toString() {
        // bankCardImg is printed in full, so the output grows with the size of the base64 image.
        return "MSBankCardModel{" +
                "cardNum='" + cardNum + '\'' +
                ", cardType='" + cardType + '\'' +
                ", cardName='" + cardName + '\'' +
                ", bankName='" + bankName + '\'' +
                ", bankCardImg='" + bankCardImg + '\'' +
                '}';
    }

    /**
     * Returns 0 because the model writes only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
