/*
 * Mutable record of one step in a process flow. It holds identifiers for the merchant, order,
 * product, process, node and platform service, along with fail and upload counters, timestamps
 * kept as strings, attachments and the step's outcome. Callers fill it through setters or the few
 * public fields, copy it with clone and log it with toString. Three fields start with non-zero
 * defaults: applicationChannel 1, result 1 and currentNodeBid -1.
 */
package com.chat.selfmsxflib.entity;

import android.text.TextUtils;

import com.pelnerex.ai.commonlib.utils.SystemUtils;

import java.util.List;

/**
 * Implements Cloneable to permit the clone override below; it declares no equals or hashCode, so
 * two copies compare by identity.
 */
public class ProcessInfo implements Cloneable {

    /**
     * 应用渠道
     */
    private int applicationChannel  = 1;
    /**
     * 允许失败次数
     */
    private int allowFailTimes;
    /**
     * 平台活体接口
     */
    private int atomServiceBid;
    /**
     * 平台活体
     */
    private String atomServiceCode;


    private String bsAbilityDiscourseBid;
    /**
     * 订单编号
     */
    private String customerSerialNumber;
    /**
     * 次数
     */
    private int failTimes;
    private String file;
    /**
     * 商户号
     */
    private String merchantCode;
    /**
     * 节点ID
     *
     */
    private int nodeBid;
    /**
     * 工序
     *
     */
    private int processBid;
    /**
     * 需要处理的产品id
     */
    private int productBid;
    private int norder;
    private int corder;
    private int ctype;
    /**
     * uploadTimes, like failTimes and allowFailTimes, is only stored here; no method in this class
     * compares or increments the counters.
     */
    private int uploadTimes;
    /**
     * Public and without accessors, so callers read and replace it directly; clone shares this
     * same list with the copy.
     */
    public List<AiLogRes>       attachments;
    private boolean                  isGlobal = false;
    /**
     * 本次节点修复时间戳
     */
    private String fixTime;
    /**
     * 本次节点完成修复时间戳
     */
    private String fixEndTime;
    /**
     * 开始人脸检测时间
     */
    private String startTime;
    /**
     * 手机型号
     */
    private String deviceModel;

    /**
     *
     * 标准答案
     */
    private String standardSource;


    /**
     * path, like fixTime, fixEndTime and startTime, is an unparsed string that starts as null
     * here, whereas AiLogRes gives its own fixTime a default of "0".
     */
    private String path;

    /**
     * 流程结束返回结果
     */
    private int    result = 1;

    /**
     * @return 本次流程完成后返回的结果
     */
    public int getResult() {
        return result;
    }

    /**
     * @param result 本次流程完成后返回的结果
     */
    public void setResult(int result) {
        this.result = result;
    }

    /**
     * 接口详细返回信息
     */
    private String failReason;

    /**
     * extraInfo and ttsContent are public with no accessors; toString includes extraInfo but not
     * ttsContent.
     */
    public String              extraInfo;

    public String ttsContent;

    /**
     * 其它返回数据
     */
    private String content;
    
    public String getBsAbilityDiscourseBid() {
        return bsAbilityDiscourseBid;
    }

    public void setBsAbilityDiscourseBid(String bsAbilityDiscourseBid) {
        this.bsAbilityDiscourseBid = bsAbilityDiscourseBid;
    }
    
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

    /**
     * When the field is null or empty, returns SystemUtils.getPhoneModel() and getOS() joined by a
     * space. The fallback is rebuilt on every call and never stored, so the field stays empty and
     * toString still prints the raw value, possibly null.
     */
    public String getDeviceModel() {
        if (TextUtils.isEmpty(deviceModel)) {
            return SystemUtils.getPhoneModel() + " " + SystemUtils.getOS();
        }
        return deviceModel;
    }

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

    public boolean getIsGlobal() {
        return isGlobal;
    }

    public void setIsGlobal(boolean global) {
        isGlobal = global;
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

    /**
     * Shallow copy through Object.clone: primitives and string references are copied, but the
     * attachments list is shared, so adding to one object's list shows in the other. Because the
     * class implements Cloneable, the declared CloneNotSupportedException is not thrown here,
     * though callers still have to handle it.
     */
    @Override
    public ProcessInfo clone() throws CloneNotSupportedException {
        return (ProcessInfo) super.clone();
    }

    //记录当前节点
    private int currentNodeBid = -1;

    /**
     * currentNodeBid starts at -1, apart from nodeBid, which defaults to 0; although it is
     * declared after clone, clone copies it like every other field.
     */
    public int getCurrentNodeBid() {
        return currentNodeBid;
    }

    public void setCurrentNodeBid(int currentNodeBid) {
        this.currentNodeBid = currentNodeBid;
    }

    /**
     * Builds a log string from the fields but leaves out bsAbilityDiscourseBid, ttsContent and
     * currentNodeBid, and a new field appears only if added here by hand. Attachments print
     * through List.toString; AiLogRes defines no toString, so each entry shows its class name and
     * hash code, not its Base64 data.
     */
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
