/*
 * Holds the String values of a redeem or transfer request and is Serializable. A full constructor
 * and a short one cover the two cases.
 */
package com.android.lib.network.bean;

import java.io.Serializable;

public class RedeemBean implements Serializable {
    public String applicationVol;
    public String custBankId;
    public String fundCode;
    public String shareClass;
    public String targetShareClass;
    public String targetFundCode;
    public String fileConfirmFlag;
    public String tradeType;

    /**
     * Fills all eight fields in declaration order. Every parameter is a String, so swapping
     * fundCode and targetFundCode, or shareClass and targetShareClass, still compiles.
     */
    public RedeemBean(String applicationVol, String custBankId, String fundCode, String shareClass, String targetShareClass, String targetFundCode, String fileConfirmFlag, String tradeType) {
        this.applicationVol = applicationVol;
        this.custBankId = custBankId;
        this.fundCode = fundCode;
        this.shareClass = shareClass;
        this.targetShareClass = targetShareClass;
        this.targetFundCode = targetFundCode;
        this.fileConfirmFlag = fileConfirmFlag;
        this.tradeType = tradeType;
    }

    /**
     * Short form: targetShareClass, targetFundCode, fileConfirmFlag and tradeType stay null.
     */
    public RedeemBean(String applicationVol, String custBankId, String fundCode, String shareClass) {
        this.applicationVol = applicationVol;
        this.custBankId = custBankId;
        this.fundCode = fundCode;
        this.shareClass = shareClass;
    }
}
