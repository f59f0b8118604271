/*
 * Holds an OCR result for the emblem side of an ID card: the issuing authority, the expiry date
 * and the card image. It is a mutable bean that also implements Parcelable. It writes and reads
 * its three strings in the same order, so it can be passed between Android components.
 */
package com.pelnerex.ai.selfai.entity.ocr;

import android.os.Parcel;
import android.os.Parcelable;

public class MSIDCardEmblemModel implements Parcelable {

    private String authority;
    /**
     * Kept as the string the producer supplies; nothing here parses or checks it as a date.
     */
    private String expireDate;
    private String cardEmblemImg;

    public MSIDCardEmblemModel() {

    }

    public MSIDCardEmblemModel(String authority, String expireDate, String cardEmblemImg) {
        this.authority = authority;
        this.expireDate = expireDate;
        this.cardEmblemImg = cardEmblemImg;
    }


    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getCardEmblemImg() {
        return cardEmblemImg;
    }

    public void setCardEmblemImg(String cardEmblemImg) {
        this.cardEmblemImg = cardEmblemImg;
    }

    /**
     * The write order authority, expireDate, cardEmblemImg must stay in step with the Parcel
     * constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.authority);
        dest.writeString(this.expireDate);
        dest.writeString(this.cardEmblemImg);
    }

    protected MSIDCardEmblemModel(Parcel in) {
        this.authority = in.readString();
        this.expireDate = in.readString();
        this.cardEmblemImg = in.readString();
    }

    public static final Parcelable.Creator<MSIDCardEmblemModel> CREATOR = new Parcelable.Creator<MSIDCardEmblemModel>() {
        @Override
        public MSIDCardEmblemModel createFromParcel(Parcel source) {
            return new MSIDCardEmblemModel(source);
        }

        @Override
        public MSIDCardEmblemModel[] newArray(int size) {
            return new MSIDCardEmblemModel[size];
        }
    };

    @Override
    public String toString() {
        // cardEmblemImg is printed in full, so a long image string makes long output.
        return "MSIDCardEmblemModel{" +
                "authority='" + authority + '\'' +
                ", expireDate='" + expireDate + '\'' +
                ", cardEmblemImg='" + cardEmblemImg + '\'' +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
