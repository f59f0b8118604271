/*
 * Records one visit tied to an order and a user: ids, a template, type and status codes, an
 * effectiveness flag, three time values kept as Long, a remark, a title and a list of attached
 * VisitFileInfoEntity items. writeToParcel writes ten boxed numbers, two strings and the list, and
 * the Parcel constructor, reached through CREATOR, reads them back in the same order. The list is
 * serialized element by element with VisitFileInfoEntity's own parcel code.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HistoryVisitEntity implements Parcelable {
    private Integer visitId;
    private Integer orderId;
    private Integer userId;
    private Integer templateId;
    private Integer visitType;
    private Integer visitStatus;
    private Long sendDate;
    /**
     * isEffective is an Integer code rather than a boolean, so it parcels like the other boxed
     * numbers and may be null.
     */
    private Integer isEffective;
    private Long created;
    private Long updated;
    private String remark;
    private String title;
    private List<VisitFileInfoEntity> fileInfos;

    public Integer getVisitId() {
        return visitId;
    }

    public void setVisitId(Integer visitId) {
        this.visitId = visitId;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }

    public Integer getVisitType() {
        return visitType;
    }

    public void setVisitType(Integer visitType) {
        this.visitType = visitType;
    }

    public Integer getVisitStatus() {
        return visitStatus;
    }

    public void setVisitStatus(Integer visitStatus) {
        this.visitStatus = visitStatus;
    }

    public Long getSendDate() {
        return sendDate;
    }

    public void setSendDate(Long sendDate) {
        this.sendDate = sendDate;
    }

    public Integer getIsEffective() {
        return isEffective;
    }

    public void setIsEffective(Integer isEffective) {
        this.isEffective = isEffective;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public HistoryVisitEntity() {
    }

    public List<VisitFileInfoEntity> getFileInfos() {
        return fileInfos;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * show up here.
     */
    public void setFileInfos(List<VisitFileInfoEntity> fileInfos) {
        this.fileInfos = fileInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boxed field goes through writeValue, which records its runtime type; the
        // constructor casts sendDate, created and updated to Long and the rest to Integer, so a
        // field's type and position must match on both sides.
        dest.writeValue(this.visitId);
        dest.writeValue(this.orderId);
        dest.writeValue(this.userId);
        dest.writeValue(this.templateId);
        dest.writeValue(this.visitType);
        dest.writeValue(this.visitStatus);
        dest.writeValue(this.sendDate);
        dest.writeValue(this.isEffective);
        dest.writeValue(this.created);
        dest.writeValue(this.updated);
        dest.writeString(this.remark);
        dest.writeString(this.title);
        // writeTypedList writes the element count and then each item; a null list is written as
        // count -1 and reads back as null, while an empty list is written as count 0 and reads
        // back as an empty list.
        dest.writeTypedList(this.fileInfos);
    }

    protected HistoryVisitEntity(Parcel in) {
        this.visitId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.templateId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.visitType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.visitStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sendDate = (Long) in.readValue(Long.class.getClassLoader());
        this.isEffective = (Integer) in.readValue(Integer.class.getClassLoader());
        this.created = (Long) in.readValue(Long.class.getClassLoader());
        this.updated = (Long) in.readValue(Long.class.getClassLoader());
        this.remark = in.readString();
        this.title = in.readString();
        // createTypedArrayList builds a new ArrayList through VisitFileInfoEntity.CREATOR; for
        // example a written list of two files gives count 2 followed by both items, and yields a
        // two-element list here.
        this.fileInfos = in.createTypedArrayList(VisitFileInfoEntity.CREATOR);
    }

    public static final Creator<HistoryVisitEntity> CREATOR = new Creator<HistoryVisitEntity>() {
        @Override
        public HistoryVisitEntity createFromParcel(Parcel source) {
            return new HistoryVisitEntity(source);
        }

        @Override
        public HistoryVisitEntity[] newArray(int size) {
            return new HistoryVisitEntity[size];
        }
    };
}
