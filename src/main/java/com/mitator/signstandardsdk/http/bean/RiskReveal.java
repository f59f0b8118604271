/*
 * Carries one risk-disclosure record as ten nullable fields and lets it travel between Android
 * components as a Parcelable. writeToParcel and the protected Parcel constructor work as a pair:
 * the constructor must read the fields in exactly the order they were written. Adding, removing or
 * reordering a field therefore means editing both methods together, or every later field would be
 * read from the wrong slot. The four state fields are boxed Integers, so an absent value stays
 * null instead of collapsing to 0.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RiskReveal implements Parcelable {
    private String filePath;

    private String fileUrl;

    private String content;

    private String materialValue;

    /**
     * Boxed Integer rather than int, like the three state fields below, so null survives a round
     * trip through writeValue and readValue.
     */
    private Integer fileState;

    private Integer isManagerRevealBook;

    private Integer investorState;

    private Integer plannerState;

    private String version;

    private String originalValue;

    public Integer getInvestorState() {
        return investorState;
    }

    public void setInvestorState(Integer investorState) {
        this.investorState = investorState;
    }

    public Integer getPlannerState() {
        return plannerState;
    }

    public void setPlannerState(Integer plannerState) {
        this.plannerState = plannerState;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMaterialValue() {
        return materialValue;
    }

    public void setMaterialValue(String materialValue) {
        this.materialValue = materialValue;
    }

    public Integer getFileState() {
        return fileState;
    }

    public void setFileState(Integer fileState) {
        this.fileState = fileState;
    }

    public Integer getIsManagerRevealBook() {
        return isManagerRevealBook;
    }

    public void setIsManagerRevealBook(Integer isManagerRevealBook) {
        this.isManagerRevealBook = isManagerRevealBook;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
    }

    public RiskReveal() {
    }


    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special contents such as file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.filePath);
        dest.writeString(this.fileUrl);
        dest.writeString(this.content);
        dest.writeString(this.materialValue);
        // writeValue records a type tag before the value, so a null Integer is written as null and
        // read back as null, where writeInt would need a non-null int.
        dest.writeValue(this.fileState);
        dest.writeValue(this.isManagerRevealBook);
        dest.writeValue(this.investorState);
        dest.writeValue(this.plannerState);
        dest.writeString(this.version);
        dest.writeString(this.originalValue);
    }

    protected RiskReveal(Parcel in) {
        this.filePath = in.readString();
        this.fileUrl = in.readString();
        this.content = in.readString();
        this.materialValue = in.readString();
        // The cast also accepts the null that readValue returns when null was written.
        this.fileState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isManagerRevealBook = (Integer) in.readValue(Integer.class.getClassLoader());
        this.investorState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.plannerState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.version = in.readString();
        this.originalValue = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel;
     * newArray only sizes an array whose slots start as null.
     */
    public static final Creator<RiskReveal> CREATOR = new Creator<RiskReveal>() {
        @Override
        public RiskReveal createFromParcel(Parcel source) {
            return new RiskReveal(source);
        }

        @Override
        public RiskReveal[] newArray(int size) {
            return new RiskReveal[size];
        }
    };
}
