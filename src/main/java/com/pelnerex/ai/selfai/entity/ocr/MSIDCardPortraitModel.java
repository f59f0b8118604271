/*
 * Holds the text read from the portrait side of an ID card: name, sex, nation, birthday, address,
 * card number and a card portrait image string. It can be built empty and filled through setters,
 * or filled in one call through the seven-argument constructor. It travels between components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order, because
 * Parcel data carries no field names.
 */
package com.pelnerex.ai.selfai.entity.ocr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result holder for the portrait side of an ID card. All fields are strings and may be null.
 */
public class MSIDCardPortraitModel implements Parcelable {

    private String name;
    private String sex;
    private String nation;
    private String birthday;
    private String address;
    private String cardNo;
    private String cardPortraitImg;

    /**
     * Leaves every field null, for callers that fill the model through setters.
     */
    public MSIDCardPortraitModel() {

    }

    /**
     * All seven parameters are Strings taken by position, so swapping two arguments still
     * compiles; the order is name, sex, nation, birthday, address, cardNo, cardPortraitImg.
     */
    public MSIDCardPortraitModel(String name, String sex, String nation, String birthday, String address, String cardNo, String cardPortraitImg) {
        this.name = name;
        this.sex = sex;
        this.nation = nation;
        this.birthday = birthday;
        this.address = address;
        this.cardNo = cardNo;
        this.cardPortraitImg = cardPortraitImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardPortraitImg() {
        return cardPortraitImg;
    }

    public void setCardPortraitImg(String cardPortraitImg) {
        this.cardPortraitImg = cardPortraitImg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field is written as a nullable String, so null values survive the round trip and
        // come back as null.
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.nation);
        dest.writeString(this.birthday);
        dest.writeString(this.address);
        dest.writeString(this.cardNo);
        dest.writeString(this.cardPortraitImg);
    }

    protected MSIDCardPortraitModel(Parcel in) {
        this.name = in.readString();
        this.sex = in.readString();
        this.nation = in.readString();
        this.birthday = in.readString();
        this.address = in.readString();
        this.cardNo = in.readString();
        this.cardPortraitImg = in.readString();
    }

    /**
     * Lets Android rebuild instances from a Parcel, for example when one is read back from an
     * Intent extra or a Bundle.
     */
    public static final Parcelable.Creator<MSIDCardPortraitModel> CREATOR = new Parcelable.Creator<MSIDCardPortraitModel>() {
        @Override
        public MSIDCardPortraitModel createFromParcel(Parcel source) {
            return new MSIDCardPortraitModel(source);
        }

        @Override
        public MSIDCardPortraitModel[] newArray(int size) {
            // Used when an array of models is unparcelled; the slots start null and the framework
            // fills them.
            return new MSIDCardPortraitModel[size];
        }
    };

    @Override
    public String toString() {
        return "MSIDCardPortraitModel{" +
                "name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", nation='" + nation + '\'' +
                ", birthday='" + birthday + '\'' +
                ", address='" + address + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", cardPortraitImg='" + cardPortraitImg + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero because the model holds no file descriptors.
        return 0;
    }
}
