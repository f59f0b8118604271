/*
 * Serializable holder of eight String fields, built through one of two constructors that share the
 * same first four parameters.
 */
package com.wellebex.hyjj.network.bean;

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
     * Leaves targetShareClass, targetFundCode, fileConfirmFlag and tradeType null.
     */
    public RedeemBean(String applicationVol, String custBankId, String fundCode, String shareClass) {
        this.applicationVol = applicationVol;
        this.custBankId = custBankId;
        this.fundCode = fundCode;
        this.shareClass = shareClass;
    }

    /**
     * All eight parameters are Strings, so swapped arguments still compile. The target pair comes
     * share class first, the reverse of fundCode then shareClass, so passing targetFundCode in
     * fifth place puts it into targetShareClass.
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
}
