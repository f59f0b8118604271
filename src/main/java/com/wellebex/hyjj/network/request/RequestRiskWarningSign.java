/*
 * Carries the fund, share class, risk flag, and warning type and content for a risk-match notice.
 * The constructor sets these five, and the token is added afterwards by setter.
 */
package com.wellebex.hyjj.network.request;

/**
 * 接口--发送风险匹配通知
 */
public class RequestRiskWarningSign extends BaseRequest {


    public String token;
    public String fundCode;
    public String shareClass;
    public String riskFlag;
    public String warningType;
    public String warningContent;

    public void setToken(String token) {
        this.token = token;
    }

    public RequestRiskWarningSign(String fundCode, String shareClass, String riskFlag, String warningType, String warningContent) {
        this.fundCode = fundCode;
        this.shareClass = shareClass;
        this.riskFlag = riskFlag;
        this.warningType = warningType;
        this.warningContent = warningContent;
    }

    /**
     * These setters let the fund code and share class change after construction without rebuilding
     * the other fields.
     */
    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public void setShareClass(String shareClass) {
        this.shareClass = shareClass;
    }
}
