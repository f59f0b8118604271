/*
 * Target type for Gson in ObjectTranslateHelper.parseCheckList, which reads a JSON array into a
 * list of these; Gson sets the private fields by matching JSON keys to field names, and keys
 * missing from the JSON leave ints at 0 and strings at null. The getters and setters copy values
 * with no checks or conversion. parseCheckList reads checkName, checkType, unit and the pass,
 * notAllowed and warn values and messages, copying them into an EnvironmentalCheckEntity, and
 * checkType also decides whether the rule is kept at all.
 */
package com.pelnerex.ai.audiorecordlib.module;

/**
 * 环境检测的规则
 * ms_dr_plat_device_check
 * <p>
 * device: 1=IOS 2=ANDROID 3=PC
 */

public class MsDrPlatDeviceCheckEntity {

    private int checkBid;
    /**
     * Becomes the title of the EnvironmentalCheckEntity built from this rule.
     */
    private String checkName;
    private String checkNum;
    /**
     * Compared with equals in configIcon, so only the exact, case-sensitive strings "storage",
     * "electricity", "upNet", "downNet" and "noise" survive parsing; null or any other value drops
     * the rule.
     */
    private String checkType;
    private int createId;
    /**
     * Kept as the raw JSON text, as is updatedTime; no date parsing happens on the way in.
     */
    private String createTime;
    private int dataLevel;
    private int dataSwitch;
    private int dataType;
    private int deleteFlag;
    /**
     * Held as text, so the device codes from the class comment arrive as strings rather than
     * numbers.
     */
    private String device;
    private String icon;
    private int id;
    private int merchantBid;
    private String notAllowedMessage;
    /**
     * notAllowedValue, passValue and the warn bounds are plain ints with no range checks here; a
     * threshold absent from the JSON reads as 0, which looks the same as a real 0.
     */
    private int notAllowedValue;
    private int originalBid;
    private String passMessage;
    private int passValue;
    private String remark;
    /**
     * Copied to CheckRule.unit exactly as received.
     */
    private String unit;
    private int updatedId;
    private String updatedTime;
    /**
     * warnBeginValue and warnEndValue are copied as given; nothing here requires begin to be less
     * than end.
     */
    private int warnBeginValue;
    private int warnEndValue;
    private String warnMessage;

    public int getCheckBid() {
        return checkBid;
    }

    public void setCheckBid(int checkBid) {
        this.checkBid = checkBid;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(String checkNum) {
        this.checkNum = checkNum;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public int getCreateId() {
        return createId;
    }

    public void setCreateId(int createId) {
        this.createId = createId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDataLevel() {
        return dataLevel;
    }

    public void setDataLevel(int dataLevel) {
        this.dataLevel = dataLevel;
    }

    public int getDataSwitch() {
        return dataSwitch;
    }

    public void setDataSwitch(int dataSwitch) {
        this.dataSwitch = dataSwitch;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMerchantBid() {
        return merchantBid;
    }

    public void setMerchantBid(int merchantBid) {
        this.merchantBid = merchantBid;
    }

    public String getNotAllowedMessage() {
        return notAllowedMessage;
    }

    public void setNotAllowedMessage(String notAllowedMessage) {
        this.notAllowedMessage = notAllowedMessage;
    }

    public int getNotAllowedValue() {
        return notAllowedValue;
    }

    public void setNotAllowedValue(int notAllowedValue) {
        this.notAllowedValue = notAllowedValue;
    }

    public int getOriginalBid() {
        return originalBid;
    }

    public void setOriginalBid(int originalBid) {
        this.originalBid = originalBid;
    }

    public String getPassMessage() {
        return passMessage;
    }

    public void setPassMessage(String passMessage) {
        this.passMessage = passMessage;
    }

    public int getPassValue() {
        return passValue;
    }

    public void setPassValue(int passValue) {
        this.passValue = passValue;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getUpdatedId() {
        return updatedId;
    }

    public void setUpdatedId(int updatedId) {
        this.updatedId = updatedId;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public int getWarnBeginValue() {
        return warnBeginValue;
    }

    public void setWarnBeginValue(int warnBeginValue) {
        this.warnBeginValue = warnBeginValue;
    }

    public int getWarnEndValue() {
        return warnEndValue;
    }

    public void setWarnEndValue(int warnEndValue) {
        this.warnEndValue = warnEndValue;
    }

    public String getWarnMessage() {
        return warnMessage;
    }

    public void setWarnMessage(String warnMessage) {
        this.warnMessage = warnMessage;
    }
}
