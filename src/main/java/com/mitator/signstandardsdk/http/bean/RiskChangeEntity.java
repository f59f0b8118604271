/*
 * Holds a product risk-change notice: an int change flag, the current and new risk strings, a long
 * date value and a prompt text, and moves them through a Parcel. writeToParcel and the Parcel
 * constructor share one field order. promptContent comes last in that order, even though it is
 * declared further down.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:
 * 风险变更提示
 */
public class RiskChangeEntity implements Parcelable{

    /**
     * An int rather than a boolean. Its value is passed through unchanged, and it is 0 until set.
     */
    private int isProductRiskChange;

    private String productRiskLevel;

    private String newProductRisk;

    /**
     * A primitive long, so it reads 0 when never set.
     */
    private long productRiskChangeDate;

    public int getIsProductRiskChange() {
        return isProductRiskChange;
    }

    public void setIsProductRiskChange(int isProductRiskChange) {
        this.isProductRiskChange = isProductRiskChange;
    }

    public String getProductRiskLevel() {
        return productRiskLevel;
    }

    public void setProductRiskLevel(String productRiskLevel) {
        this.productRiskLevel = productRiskLevel;
    }

    public String getNewProductRisk() {
        return newProductRisk;
    }

    public void setNewProductRisk(String newProductRisk) {
        this.newProductRisk = newProductRisk;
    }

    public long getProductRiskChangeDate() {
        return productRiskChangeDate;
    }

    public void setProductRiskChangeDate(long productRiskChangeDate) {
        this.productRiskChangeDate = productRiskChangeDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is flag, current level, new risk, date, then prompt. The constructor must read
        // in exactly this sequence, because a Parcel stores no field names.
        dest.writeInt(this.isProductRiskChange);
        dest.writeString(this.productRiskLevel);
        dest.writeString(this.newProductRisk);
        dest.writeLong(this.productRiskChangeDate);
        dest.writeString(this.promptContent);
    }

    /**
     * Declared after writeToParcel, but still written last there and read last in the constructor.
     */
    private String promptContent;


    public String getPromptContent() {
        return promptContent;
    }

    public void setPromptContent(String promptContent) {
        this.promptContent = promptContent;
    }
    public RiskChangeEntity() {
    }

    protected RiskChangeEntity(Parcel in) {
        this.isProductRiskChange = in.readInt();
        this.productRiskLevel = in.readString();
        this.newProductRisk = in.readString();
        this.productRiskChangeDate = in.readLong();
        this.promptContent=in.readString();
    }

    /**
     * Lets the platform rebuild a RiskChangeEntity, or an array of them, from parcel data.
     */
    public static final Creator<RiskChangeEntity> CREATOR = new Creator<RiskChangeEntity>() {
        @Override
        public RiskChangeEntity createFromParcel(Parcel source) {
            return new RiskChangeEntity(source);
        }

        @Override
        public RiskChangeEntity[] newArray(int size) {
            return new RiskChangeEntity[size];
        }
    };
}
