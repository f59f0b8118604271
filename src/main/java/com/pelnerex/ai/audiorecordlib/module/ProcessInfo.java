/*
 * Holds one record of a business process step as plain bean fields, read and written only through
 * the getters and setters. It has no logic of its own apart from a shallow clone. The field names
 * match the keys of the request that AuditionTTSManager.sendTTSForPost builds, although that
 * method fills a map and does not use this class. Every field defaults to zero or null except
 * applicationChannel.
 */
package com.pelnerex.ai.audiorecordlib.module;

public class ProcessInfo implements Cloneable {
    private int allowFailTimes;
    /**
     * Starts at 1 rather than 0, the same value that sendTTSForPost sends for this key; every
     * other int field starts at 0 and every String at null.
     */
    private int applicationChannel = 1;
    private int atomServiceBid;
    private String customerSerialNumber;
    private int failTimes;
    private String file;
    private String merchantCode;
    private int nodeBid;
    private int processBid;
    private int productBid;
    private int norder;
    private int corder;
    private int ctype;
    private String content;
    private int result;
    private String failReason;
    private int uploadTimes;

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
     * Object.clone copies every field one-for-one, so the copy shares the same String instances.
     * That is harmless because Strings are immutable. Since the class implements Cloneable the
     * call succeeds, but the narrowed signature still declares CloneNotSupportedException, so
     * callers must catch or rethrow it.
     */
    public ProcessInfo clone() throws CloneNotSupportedException {
        return (ProcessInfo) super.clone();
    }
}
