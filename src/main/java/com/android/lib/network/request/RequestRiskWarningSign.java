/*
 * Risk-warning signing request on RequestToken holding fund code, share class and warning fields,
 * each also settable through its own setter.
 */
package com.android.lib.network.request;

public class RequestRiskWarningSign extends RequestToken {

    public String fundCode;
    public String shareClass;
    /** 风险预警标识 */
    public String riskFlag;
    /** 风险预警类型 */
    public String warningType;
    public String warningContent;

    /**
     * Uses RequestToken's no-argument constructor, so the token stays null until setToken is
     * called; the arguments follow field declaration order.
     */
    public RequestRiskWarningSign(String fundCode, String shareClass, String riskFlag, String warningType, String warningContent) {
        this.fundCode = fundCode;
        this.shareClass = shareClass;
        this.riskFlag = riskFlag;
        this.warningType = warningType;
        this.warningContent = warningContent;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public void setShareClass(String shareClass) {
        this.shareClass = shareClass;
    }

    public void setRiskFlag(String riskFlag) {
        this.riskFlag = riskFlag;
    }

    public void setWarningType(String warningType) {
        this.warningType = warningType;
    }

    public void setWarningContent(String warningContent) {
        this.warningContent = warningContent;
    }
}
