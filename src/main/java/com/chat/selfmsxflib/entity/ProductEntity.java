/*
 * Parcelable product record of five text fields (type, name, year, process and money), all kept as
 * strings. It travels on its own or inside OrderEntity's product list, where OrderEntity rebuilds
 * each item through this CREATOR using ProductEntity's class loader.
 */
package com.chat.selfmsxflib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductEntity implements Parcelable {
    /**
     * Money and year are strings, so any number format is stored as given; nothing here parses or
     * checks it.
     */
    private String productType;
    private String productName;
    private String productYear;
    private String productProcess;
    private String productMoney;

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductYear() {
        return productYear;
    }

    public void setProductYear(String productYear) {
        this.productYear = productYear;
    }

    public String getProductProcess() {
        return productProcess;
    }

    public void setProductProcess(String productProcess) {
        this.productProcess = productProcess;
    }

    public String getProductMoney() {
        return productMoney;
    }

    public void setProductMoney(String productMoney) {
        this.productMoney = productMoney;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly; changing one without the other
     * misreads every later string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productType);
        dest.writeString(this.productName);
        dest.writeString(this.productYear);
        dest.writeString(this.productProcess);
        dest.writeString(this.productMoney);
    }

    public ProductEntity() {
    }

    protected ProductEntity(Parcel in) {
        this.productType = in.readString();
        this.productName = in.readString();
        this.productYear = in.readString();
        this.productProcess = in.readString();
        this.productMoney = in.readString();
    }

    /**
     * Looked up by the name CREATOR whenever a Parcel is read, including for each element of
     * OrderEntity's product list.
     */
    public static final Parcelable.Creator<ProductEntity> CREATOR = new Parcelable.Creator<ProductEntity>() {
        @Override
        public ProductEntity createFromParcel(Parcel source) {
            return new ProductEntity(source);
        }

        @Override
        public ProductEntity[] newArray(int size) {
            return new ProductEntity[size];
        }
    };
}
