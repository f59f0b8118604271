/*
 * Wraps a single sale-service protocol string so it can be passed between Android components as a
 * Parcelable, writing and reading that one string in the same slot.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SaleServiceAgreement implements Parcelable {
    private String saleServiceProtocol;

    public String getSaleServiceProtocol() {
        return saleServiceProtocol;
    }

    public void setSaleServiceProtocol(String saleServiceProtocol) {
        this.saleServiceProtocol = saleServiceProtocol;
    }

    public SaleServiceAgreement() {
    }

    protected SaleServiceAgreement(Parcel in) {
        // Reads back the one string writeToParcel writes; a null written there comes back as null.
        this.saleServiceProtocol = in.readString();
    }

    public static final Creator<SaleServiceAgreement> CREATOR = new Creator<SaleServiceAgreement>() {
        @Override
        public SaleServiceAgreement createFromParcel(Parcel source) {
            return new SaleServiceAgreement(source);
        }

        @Override
        public SaleServiceAgreement[] newArray(int size) {
            return new SaleServiceAgreement[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor if fields are ever added.
        dest.writeString(this.saleServiceProtocol);
    }
}
