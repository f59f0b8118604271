/*
 * Describes how an order's state is shown: a state name, a background value, a set of nullable
 * button flags and two ordered lists of BtnOperation. addBtnOperation fills both lists in one call
 * so their show indexes stay aligned. The whole object, lists included, travels as a Parcelable.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OrderStateEntity implements Parcelable {

    private String stateName;
    private Integer stateBg;
    /**
     * The flags are boxed Booleans, so each can be true, false or unset (null), and all three
     * states survive parcelling.
     */
    private Boolean btnCancel;
    private Boolean btnAppointment;
    private Boolean btnUploadMoneyData;
    private Boolean btnSignContract;
    private Boolean btnDoubleVideo;
    private Boolean btnSignRisk;
    /**
     * Both lists start empty rather than null, so addBtnOperation works on a new instance without
     * any setup.
     */
    private ArrayList<BtnOperation> btnOperations=new ArrayList<>(); //包含list上面的button
    private ArrayList<BtnOperation> btnListOperations=new ArrayList<>(); //包含list上面的button

    public OrderStateEntity() {
    }

    public ArrayList<BtnOperation> getBtnListOperations() {
        return btnListOperations;
    }

    public void setBtnListOperations(ArrayList<BtnOperation> btnListOperations) {
        this.btnListOperations = btnListOperations;
    }

    public ArrayList<BtnOperation> getBtnOperations() {
        return btnOperations;
    }

    public void setBtnOperations(ArrayList<BtnOperation> btnOperations) {
        this.btnOperations = btnOperations;
    }

    public Boolean getBtnSignRisk() {
        return btnSignRisk;
    }

    public void setBtnSignRisk(Boolean btnSignRisk) {
        this.btnSignRisk = btnSignRisk;
    }

    public Boolean getBtnDoubleVideo() {
        return btnDoubleVideo;
    }

    public void setBtnDoubleVideo(Boolean btnDoubleVideo) {
        this.btnDoubleVideo = btnDoubleVideo;
    }

    public Boolean getBtnSignContract() {
        return btnSignContract;
    }

    public void setBtnSignContract(Boolean btnSignContract) {
        this.btnSignContract = btnSignContract;
    }

    public Boolean getBtnUploadMoneyData() {
        return btnUploadMoneyData;
    }

    public void setBtnUploadMoneyData(Boolean btnUploadMoneyData) {
        this.btnUploadMoneyData = btnUploadMoneyData;
    }

    public Boolean getBtnAppointment() {
        return btnAppointment;
    }

    public void setBtnAppointment(Boolean btnAppointment) {
        this.btnAppointment = btnAppointment;
    }

    public Boolean getBtnCancel() {
        return btnCancel;
    }

    public void setBtnCancel(Boolean btnCancel) {
        this.btnCancel = btnCancel;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public Integer getStateBg() {
        return stateBg;
    }

    public void setStateBg(Integer stateBg) {
        this.stateBg = stateBg;
    }


    //操作按钮数据栈 ,按钮顺序
    public void addBtnOperation(int btnOperation){
        // showIndex is 1-based and counts every call, including code 5. As a result, the second
        // list can have gaps: adding 3, 5, 7 gives btnOperations [(3,1),(5,2),(7,3)] and
        // btnListOperations [(3,1),(7,3)]. Both lists must be non-null here, so neither should
        // have been replaced with null through the setters.
        int showIndex = this.getBtnOperations().size() + 1;
        this.getBtnOperations().add(new BtnOperation( btnOperation,showIndex));

        // Code 5 goes only into btnOperations; every other code goes into both lists with the same
        // index.
        if(btnOperation != 5){
            this.getBtnListOperations().add(new BtnOperation(btnOperation, showIndex));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stateName);
        // writeValue carries null for any Integer or Boolean that was never set.
        dest.writeValue(this.stateBg);
        dest.writeValue(this.btnCancel);
        dest.writeValue(this.btnAppointment);
        dest.writeValue(this.btnUploadMoneyData);
        dest.writeValue(this.btnSignContract);
        dest.writeValue(this.btnDoubleVideo);
        dest.writeValue(this.btnSignRisk);
        // Both button lists are parcelled, in this order.
        dest.writeTypedList(this.btnOperations);
        dest.writeTypedList(this.btnListOperations);
    }

    /**
     * Reads the fields in writeToParcel's order. The two button lists come back as new ArrayLists
     * built with BtnOperation.CREATOR.
     */
    protected OrderStateEntity(Parcel in) {
        this.stateName = in.readString();
        this.stateBg = (Integer) in.readValue(Integer.class.getClassLoader());
        this.btnCancel = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.btnAppointment = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.btnUploadMoneyData = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.btnSignContract = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.btnDoubleVideo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.btnSignRisk = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.btnOperations=in.createTypedArrayList(BtnOperation.CREATOR);
        this.btnListOperations=in.createTypedArrayList(BtnOperation.CREATOR);
    }

    /**
     * Lets the platform rebuild an OrderStateEntity, or an array of them, from parcel data.
     */
    public static final Creator<OrderStateEntity> CREATOR = new Creator<OrderStateEntity>() {
        @Override
        public OrderStateEntity createFromParcel(Parcel source) {
            return new OrderStateEntity(source);
        }

        @Override
        public OrderStateEntity[] newArray(int size) {
            return new OrderStateEntity[size];
        }
    };
}
