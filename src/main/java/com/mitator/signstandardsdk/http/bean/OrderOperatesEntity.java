/*
 * Parcelable holder for one recorded operation on an order: two Long values, log, order and target
 * identifiers, a target type, the state before and after, an action name, the operating user's id
 * and a user type. Every numeric field is a boxed type, so a missing value stays null.
 * writeToParcel and the Parcel constructor pass all eleven fields in one shared order.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderOperatesEntity implements Parcelable {
    /**
     * queryData and created are Long, not long, so null can be told apart from 0 after a parcel
     * round trip.
     */
    private Long queryData;
    private Long created;
    private Integer logId;
    private Long orderId;
    private Integer targetId;
    private Integer targetType;
    /**
     * beforeState and afterState are kept together so that one entry records both ends of a state
     * change.
     */
    private Integer beforeState;
    private Integer afterState;
    private String actionName;
    private Integer operateUserId;
    private String userType;


    public Long getQueryData() {
        return queryData;
    }

    public void setQueryData(Long queryData) {
        this.queryData = queryData;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Integer getLogId() {
        return logId;
    }

    public void setLogId(Integer logId) {
        this.logId = logId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Integer getTargetId() {
        return targetId;
    }

    public void setTargetId(Integer targetId) {
        this.targetId = targetId;
    }

    public Integer getTargetType() {
        return targetType;
    }

    public void setTargetType(Integer targetType) {
        this.targetType = targetType;
    }

    public Integer getBeforeState() {
        return beforeState;
    }

    public void setBeforeState(Integer beforeState) {
        this.beforeState = beforeState;
    }

    public Integer getAfterState() {
        return afterState;
    }

    public void setAfterState(Integer afterState) {
        this.afterState = afterState;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public Integer getOperateUserId() {
        return operateUserId;
    }

    public void setOperateUserId(Integer operateUserId) {
        this.operateUserId = operateUserId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each boxed value with its type, so both null and real numbers
        // round-trip; the two strings use writeString.
        dest.writeValue(this.queryData);
        dest.writeValue(this.created);
        dest.writeValue(this.logId);
        dest.writeValue(this.orderId);
        dest.writeValue(this.targetId);
        dest.writeValue(this.targetType);
        dest.writeValue(this.beforeState);
        dest.writeValue(this.afterState);
        // actionName sits between afterState and operateUserId, and the constructor must read it
        // at the same position.
        dest.writeString(this.actionName);
        dest.writeValue(this.operateUserId);
        dest.writeString(this.userType);
    }

    public OrderOperatesEntity() {
    }

    /**
     * Mirrors writeToParcel field by field. Each readValue result is cast back to the type that
     * was written, so changing a field's type means changing both sides.
     */
    protected OrderOperatesEntity(Parcel in) {
        this.queryData = (Long) in.readValue(Long.class.getClassLoader());
        this.created = (Long) in.readValue(Long.class.getClassLoader());
        this.logId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderId = (Long) in.readValue(Long.class.getClassLoader());
        this.targetId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.targetType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.beforeState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.afterState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.actionName = in.readString();
        this.operateUserId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userType = in.readString();
    }

    /**
     * Used by the platform to rebuild an OrderOperatesEntity, or an array of them, from parcel
     * data.
     */
    public static final Parcelable.Creator<OrderOperatesEntity> CREATOR = new Parcelable.Creator<OrderOperatesEntity>() {
        @Override
        public OrderOperatesEntity createFromParcel(Parcel source) {
            return new OrderOperatesEntity(source);
        }

        @Override
        public OrderOperatesEntity[] newArray(int size) {
            return new OrderOperatesEntity[size];
        }
    };
}
