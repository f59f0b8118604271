/*
 * Parcelable order record holding insured-person text fields, a list of ProductEntity items, a
 * people count and a recorded video path, so an order can be passed between Android components in
 * a Parcel. A Parcel carries no field names, so writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same sequence. CREATOR connects that constructor to the
 * framework.
 */
package com.chat.selfmsxflib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderEntity implements Parcelable {
    private String insureNumber;
    private String insureself;
    private String insureDate;
    private String insureName;
    private String insureBirthday;
    private String insureSex;
    private String insureSame;
    private String insurePassiveName;
    private List<ProductEntity> productList;
    private int peopleCount;
    private String recordVideoPath;

    public int getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public String getRecordVideoPath() {
        return recordVideoPath;
    }

    public void setRecordVideoPath(String recordVideoPath) {
        this.recordVideoPath = recordVideoPath;
    }

    public String getInsureNumber() {
        return insureNumber;
    }

    public void setInsureNumber(String insureNumber) {
        this.insureNumber = insureNumber;
    }

    public String getInsureself() {
        return insureself;
    }

    public void setInsureself(String insureself) {
        this.insureself = insureself;
    }

    public String getInsureDate() {
        return insureDate;
    }

    public void setInsureDate(String insureDate) {
        this.insureDate = insureDate;
    }

    public String getInsureName() {
        return insureName;
    }

    public void setInsureName(String insureName) {
        this.insureName = insureName;
    }

    public String getInsureBirthday() {
        return insureBirthday;
    }

    public void setInsureBirthday(String insureBirthday) {
        this.insureBirthday = insureBirthday;
    }

    public String getInsureSex() {
        return insureSex;
    }

    public void setInsureSex(String insureSex) {
        this.insureSex = insureSex;
    }

    public String getInsureSame() {
        return insureSame;
    }

    public void setInsureSame(String insureSame) {
        this.insureSame = insureSame;
    }

    public String getInsurePassiveName() {
        return insurePassiveName;
    }

    public void setInsurePassiveName(String insurePassiveName) {
        this.insurePassiveName = insurePassiveName;
    }

    public List<ProductEntity> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductEntity> productList) {
        this.productList = productList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes eight strings first, then the product list, the people count and the video path;
        // a new field must be inserted at the same position here and in the Parcel constructor.
        dest.writeString(this.insureNumber);
        dest.writeString(this.insureself);
        dest.writeString(this.insureDate);
        dest.writeString(this.insureName);
        dest.writeString(this.insureBirthday);
        dest.writeString(this.insureSex);
        dest.writeString(this.insureSame);
        dest.writeString(this.insurePassiveName);
        // writeList stores each ProductEntity with a type tag and its own writeToParcel output, so
        // the reading side needs a class loader that can find ProductEntity.
        dest.writeList(this.productList);
        dest.writeInt(this.peopleCount);
        dest.writeString(this.recordVideoPath);
    }

    /**
     * Empty constructor for building an order through the setters before parceling.
     */
    public OrderEntity() {
    }

    /**
     * Reads values in the order writeToParcel wrote them; a mismatch shifts every later field.
     */
    protected OrderEntity(Parcel in) {
        this.insureNumber = in.readString();
        this.insureself = in.readString();
        this.insureDate = in.readString();
        this.insureName = in.readString();
        this.insureBirthday = in.readString();
        this.insureSex = in.readString();
        this.insureSame = in.readString();
        this.insurePassiveName = in.readString();
        // readList appends into the list it is given, so the field is created here first; after
        // unparceling, productList is therefore not null.
        this.productList = new ArrayList<ProductEntity>();
        in.readList(this.productList, ProductEntity.class.getClassLoader());
        this.peopleCount = in.readInt();
        this.recordVideoPath = in.readString();
    }

    /**
     * The framework looks this field up by the name CREATOR to rebuild orders; newArray supplies
     * typed arrays of orders.
     */
    public static final Parcelable.Creator<OrderEntity> CREATOR = new Parcelable.Creator<OrderEntity>() {
        @Override
        public OrderEntity createFromParcel(Parcel source) {
            return new OrderEntity(source);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            return new OrderEntity[size];
        }
    };
}
