/*
 * Serializable bean describing one remote recording call: the agent account, the customer's name,
 * phone and ID number, product and channel details, room and session ids and the contract number.
 * Only businessCode, customerSerialNumber and uuid have setters. Every other field has only a
 * getter, so it keeps the value the object was constructed or deserialized with, or null when
 * absent.
 */
package com.pelnerex.localrec.lib.model;

import java.io.Serializable;

/**
 * 远程录制中客户、坐席与房间的信息
 */
public class MsxfUserCallModel implements Serializable {

    private String agentaccountNumber;//坐席账号
    private String bid;
    private String businessCode;//商户编号
    private String cardNo;//证件号
    private String customerSerialNumber;//业务流水号
    private String integratorName;//渠道名称
    private String productCode;
    private String productName;
    private String roomId;//房间号
    private String seatHistoryRecordbid;//坐席记录bid
    private String sessionId;
    private String userName;//客户姓名
    private String userPhone;//客户手机号
    private String uuid;//合同编号

    public String getAgentaccountNumber() {
        return agentaccountNumber;
    }

    public String getBid() {
        return bid;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    /**
     * One of the three fields that can be overwritten after the object is built; no checks are
     * made, so a null set here is returned as null.
     */
    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCustomerSerialNumber() {
        return customerSerialNumber;
    }

    public void setCustomerSerialNumber(String customerSerialNumber) {
        this.customerSerialNumber = customerSerialNumber;
    }

    public String getIntegratorName() {
        return integratorName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSeatHistoryRecordbid() {
        return seatHistoryRecordbid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
