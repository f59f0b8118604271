/*
 * Holds one order's data as a Parcelable: its state, order and user numbers, two passwords,
 * investor type, videos, contract, supplements and risk documents. The static getSignedList reads
 * the shared Base.userOrderStatus and, for that status alone, turns the matching signed documents
 * into ResultInfo entries. writeToParcel and the Parcel constructor must keep the same field
 * order, because Parcel data carries no field names. CREATOR ties the constructor to the platform.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mitator.signstandardsdk.Base;

import java.util.ArrayList;
import java.util.List;

public class OrderInfo implements Parcelable{

    /**
     * Boxed so that an absent state stays null; writeValue and readValue below keep that null
     * through a parcel.
     */
    private Integer state;
    private String zipFilePassword;
    private String userNo;
    private String orderNo;
    private String signPassword;
    /**
     * Defaults to 1 unless a setter or a parcel supplies another value.
     */
    private int investerType=1;
    private List<Video> videoUrlList;
    /**
     * risk holds a single RiskReveal, while risks below is the list that getSignedList scans; each
     * is parcelled on its own.
     */
    private RiskReveal risk;
    private Contract contract;
    private List<Supplement> supplements;
    private List<RiskReveal> risks;

    private String signatureImage;

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public OrderInfo() {
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getZipFilePassword() {
        return zipFilePassword;
    }

    public void setZipFilePassword(String zipFilePassword) {
        this.zipFilePassword = zipFilePassword;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSignPassword() {
        return signPassword;
    }

    public void setSignPassword(String signPassword) {
        this.signPassword = signPassword;
    }

    public int getInvesterType() {
        return investerType;
    }

    public String getSignatureImage() {
        return signatureImage;
    }

    public void setSignatureImage(String signatureImage) {
        this.signatureImage = signatureImage;
    }

    public void setInvesterType(int investerType) {
        this.investerType = investerType;
    }

    public List<Video> getVideoUrlList() {
        return videoUrlList;
    }

    public void setVideoUrlList(List<Video> videoUrlList) {
        this.videoUrlList = videoUrlList;
    }

    public RiskReveal getRisk() {
        return risk;
    }

    public void setRisk(RiskReveal risk) {
        this.risk = risk;
    }

    public Contract getContract() {
        return contract;
    }

    public void setContract(Contract contract) {
        this.contract = contract;
    }

    public List<Supplement> getSupplements() {
        return supplements;
    }

    public void setSupplements(List<Supplement> supplements) {
        this.supplements = supplements;
    }


    public List<RiskReveal> getRisks() {
        return risks;
    }

    public void setRisks(List<RiskReveal> risks) {
        this.risks = risks;
    }

    // Collects the already signed files for the current user order status
    public static List<ResultInfo> getSignedList(OrderInfo orderInfo){
        // Starts empty, so an unmatched status (the default branch) or a status with no qualifying
        // document returns an empty list rather than null.
        List<ResultInfo> signedList=new ArrayList<>();
        // The branch depends on the process-wide Base.userOrderStatus, not on this order's own
        // state field, so callers must set that status first; orderInfo itself must not be null.
        switch (Base.userOrderStatus){
            case 10003:
                // Status 10003 looks only at the contract, and only when its fileState is 2.
                if (orderInfo.getContract()!=null&&orderInfo.getContract().getFileState()==2){
                    // Bucket and object key come from parsing the contract's JSON materialValue;
                    // url and version are then copied from the contract itself.
                    ResultInfo result=ResultInfo.strJsonToBan(orderInfo.getContract().getMaterialValue());
                    result.setUrl(orderInfo.getContract().getFileUrl());
                    result.setVersion(orderInfo.getContract().getVersion());
                    signedList.add(result);
                }
                break;
            case 10022:
                // Statuses 10022 and 10024 both walk risks. This branch keeps entries whose
                // investorState is 1, so three risks with investorState 1, 0, 1 yield two results
                // in list order.
                if (orderInfo.getRisks()!=null&&orderInfo.getRisks().size()>0){
                    for (int i=0;i<orderInfo.getRisks().size();i++){
                        if (orderInfo.getRisks().get(i).getInvestorState()== 1){
                            ResultInfo result=ResultInfo.strJsonToBan(orderInfo.getRisks().get(i).getMaterialValue());
                            result.setUrl(orderInfo.getRisks().get(i).getFileUrl());
                            result.setVersion(orderInfo.getRisks().get(i).getVersion());
                            signedList.add(result);
                        }
                    }
                }
                break;
            case 10024:
                if (orderInfo.getRisks()!=null&&orderInfo.getRisks().size()>0){
                    for (int i=0;i<orderInfo.getRisks().size();i++){
                        // Same walk as the 10022 branch, but it filters on plannerState instead of
                        // investorState.
                        if (orderInfo.getRisks().get(i).getPlannerState()==1){
                            ResultInfo result=ResultInfo.strJsonToBan(orderInfo.getRisks().get(i).getMaterialValue());
                            result.setUrl(orderInfo.getRisks().get(i).getFileUrl());
                            result.setVersion(orderInfo.getRisks().get(i).getVersion());
                            signedList.add(result);
                        }
                    }
                }
                break;
            case 11001:
                // Status 11001 keeps every supplement whose fileState is 2, in list order.
                if (orderInfo.getSupplements()!=null&&orderInfo.getSupplements().size()>0){
                    for (int i=0;i<orderInfo.getSupplements().size();i++){
                        if (orderInfo.getSupplements().get(i).getFileState()== 2){
                            ResultInfo result=ResultInfo.strJsonToBan(orderInfo.getSupplements().get(i).getMaterialValue());
                            result.setUrl(orderInfo.getSupplements().get(i).getFileUrl());
                            result.setVersion(orderInfo.getSupplements().get(i).getVersion());
                            signedList.add(result);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return signedList;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null state distinct from 0; the constructor reads it back with
        // readValue.
        dest.writeValue(this.state);
        dest.writeString(this.zipFilePassword);
        dest.writeString(this.userNo);
        dest.writeString(this.orderNo);
        dest.writeString(this.signPassword);
        dest.writeInt(this.investerType);
        // Lists go through writeTypedList and single objects through writeParcelable. The
        // constructor must mirror each call in this exact order, or every later field is read
        // wrongly.
        dest.writeTypedList(this.videoUrlList);
        dest.writeParcelable(this.risk, flags);
        dest.writeParcelable(this.contract, flags);
        dest.writeTypedList(this.supplements);
        dest.writeTypedList(this.risks);
        dest.writeString(this.signatureImage);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. The typed lists are rebuilt with
     * each element type's CREATOR.
     */
    protected OrderInfo(Parcel in) {
        this.state = (Integer) in.readValue(Integer.class.getClassLoader());
        this.zipFilePassword = in.readString();
        this.userNo = in.readString();
        this.orderNo = in.readString();
        this.signPassword = in.readString();
        this.investerType = in.readInt();
        this.videoUrlList = in.createTypedArrayList(Video.CREATOR);
        this.risk = in.readParcelable(RiskReveal.class.getClassLoader());
        this.contract = in.readParcelable(Contract.class.getClassLoader());
        this.supplements = in.createTypedArrayList(Supplement.CREATOR);
        this.risks = in.createTypedArrayList(RiskReveal.CREATOR);
        this.signatureImage = in.readString();
    }

    /**
     * Lets the platform rebuild an OrderInfo, or an array of them, from parcel data.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return new OrderInfo(source);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
