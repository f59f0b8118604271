/*
 * Holds the parameters of one quality-check scoring step as a mutable bean, with getters and
 * setters and no validation. Only getDeviceModel computes anything: an unset or empty model falls
 * back to the current phone model and OS. Fields start at zero, false or null, apart from
 * applicationChannel 1, result 1 and currentNodeBid -1. clone gives a shallow copy, and toString
 * prints every stored field except currentNodeBid.
 */
package com.pelnerex.localrec.lib.entity;

import android.text.TextUtils;

import com.pelnerex.ai.commonlib.utils.SystemUtils;

import java.util.List;

/**
 * desc : AI平台质检评分参数
 */
public class ProcessInfo implements Cloneable {
    private String atomServiceCode; //原子服务code
    private String startTime;//开始时间
    private String deviceModel;//手机型号和系统，为空时取当前设备的型号和系统
    private String fixEndTime;//修复结束时间
    private String fixTime;
    private String failReason;//未通过原因
    private String content;
    /**
     * Stays 1 unless setApplicationChannel changes it.
     */
    private int applicationChannel = 1; //渠道号
    private int allowFailTimes; //允许最大失败次数
    private int atomServiceBid; //原子服务Bid
    private String customerSerialNumber;
    /**
     * Stored independently of allowFailTimes; nothing here compares the two or counts failures.
     */
    private int failTimes; //质检不通过次数
    private String merchantCode; //渠道编码
    private int nodeBid;
    private int processBid; //流程端bid
    private int productBid; //产品端bid
    private int norder; //流程端序号
    private int corder; //脚本端序号
    private int ctype; //流程类型
    private String file; // 文件id 逗号隔开
    private int result = 1; // 质检结果，默认值为 1
    private int uploadTimes; //上传次数
    private boolean isGlobal = false; // 是否是全流程

    /**
     * Public and read or written directly, with no accessor; toString includes it.
     */
    public String extraInfo;

    private String standardSource;
    private String path;

    public String getAtomServiceCode() {
        return atomServiceCode;
    }

    public void setAtomServiceCode(String atomServiceCode) {
        this.atomServiceCode = atomServiceCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDeviceModel() {
        // Empty covers both null and "", so a cleared model also falls back. The two system values
        // are joined with one space, so model "A1" and OS "10" give "A1 10". The fallback is
        // computed on each call and never stored.
        if (TextUtils.isEmpty(deviceModel)) {
            return SystemUtils.getPhoneModel() + " " + SystemUtils.getOS();
        }
        return deviceModel;
    }

    /**
     * Passing null or "" brings back the device fallback in getDeviceModel.
     */
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getFixEndTime() {
        return fixEndTime;
    }

    public void setFixEndTime(String fixEndTime) {
        this.fixEndTime = fixEndTime;
    }

    public String getFixTime() {
        return fixTime;
    }

    public void setFixTime(String fixTime) {
        this.fixTime = fixTime;
    }

    /**
     * Public list, null until assigned; clone copies only the reference, so a clone and its source
     * share one list, and changes made through either show in both.
     */
    public List<AiLogRes> attachments;  // 质检附件

    public int getUploadTimes() {
        return uploadTimes;
    }

    public void setUploadTimes(int uploadTimes) {
        this.uploadTimes = uploadTimes;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAllowFailTimes() {
        return allowFailTimes;
    }

    public void setAllowFailTimes(int allowFailTimes) {
        this.allowFailTimes = allowFailTimes;
    }

    public int getApplicationChannel() {
        return applicationChannel;
    }

    public void setApplicationChannel(int applicationChannel) {
        this.applicationChannel = applicationChannel;
    }

    public int getAtomServiceBid() {
        return atomServiceBid;
    }

    public void setAtomServiceBid(int atomServiceBid) {
        this.atomServiceBid = atomServiceBid;
    }

    public String getCustomerSerialNumber() {
        return customerSerialNumber;
    }

    public void setCustomerSerialNumber(String customerSerialNumber) {
        this.customerSerialNumber = customerSerialNumber;
    }

    public int getFailTimes() {
        return failTimes;
    }

    public void setFailTimes(int failTimes) {
        this.failTimes = failTimes;
    }

    public String getFile() {
        return file;
    }

    /**
     * Stores the string as given, with no splitting or checking of the comma-separated ids.
     */
    public void setFile(String file) {
        this.file = file;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public int getNodeBid() {
        return nodeBid;
    }

    public void setNodeBid(int nodeBid) {
        this.nodeBid = nodeBid;
    }

    public int getProcessBid() {
        return processBid;
    }

    public void setProcessBid(int processBid) {
        this.processBid = processBid;
    }

    public int getProductBid() {
        return productBid;
    }

    public void setProductBid(int productBid) {
        this.productBid = productBid;
    }

    public int getNorder() {
        return norder;
    }

    public void setNorder(int norder) {
        this.norder = norder;
    }

    public int getCorder() {
        return corder;
    }

    public void setCorder(int corder) {
        this.corder = corder;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    /**
     * The accessors use the getIsGlobal/setIsGlobal form, so bean-style lookups see a property
     * named isGlobal.
     */
    public boolean getIsGlobal() {
        return isGlobal;
    }

    public void setIsGlobal(boolean iGlobal) {
        isGlobal = iGlobal;
    }


    public String getStandardSource() {
        return standardSource;
    }

    public void setStandardSource(String standardSource) {
        this.standardSource = standardSource;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public ProcessInfo clone() throws CloneNotSupportedException {
        return (ProcessInfo) super.clone();
    }

    /**
     * -1 until setCurrentNodeBid is called; unlike the other fields, it is left out of toString.
     */
    private int currentNodeBid = -1; //当前的节点

    public int getCurrentNodeBid() {
        return currentNodeBid;
    }

    public void setCurrentNodeBid(int currentNodeBid) {
        this.currentNodeBid = currentNodeBid;
    }

    @Override
    public String toString() {
        return "ProcessInfo{" +
                "applicationChannel=" + applicationChannel +
                ", allowFailTimes=" + allowFailTimes +
                ", atomServiceBid=" + atomServiceBid +
                ", atomServiceCode='" + atomServiceCode + '\'' +
                ", customerSerialNumber='" + customerSerialNumber + '\'' +
                ", failTimes=" + failTimes +
                ", merchantCode='" + merchantCode + '\'' +
                ", nodeBid=" + nodeBid +
                ", processBid=" + processBid +
                ", productBid=" + productBid +
                ", norder=" + norder +
                ", corder=" + corder +
                ", ctype=" + ctype +
                ", file='" + file + '\'' +
                ", result=" + result +
                ", uploadTimes=" + uploadTimes +
                ", isGlobal=" + isGlobal +
                ", fixTime='" + fixTime + '\'' +
                ", fixEndTime='" + fixEndTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", standardSource='" + standardSource + '\'' +
                ", path='" + path + '\'' +
                ", attachments=" + attachments +
                ", failReason='" + failReason + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
