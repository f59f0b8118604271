/*
 * Request for mobile-number messages with image code, template and name fields; constructors fill
 * subsets, and token is set only through setToken.
 */
package com.android.lib.network.request;

public class RequestMessage extends BaseRequest {

    public String mobileTelNo;
    public String verifyCode;
    public String imgCode;
    public String imgId;
    public String templateId;
    public String investorName;
    public String token;

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Argument order is imgCode, imgId, mobile, templateId, investorName; all are Strings, so the
     * order is not checked by the compiler.
     */
    public RequestMessage(String imgCode, String imgId, String mobileTelNo, String templateId, String investorName) {
        this.imgCode = imgCode;
        this.imgId = imgId;
        this.mobileTelNo = mobileTelNo;
        this.templateId = templateId;
        this.investorName = investorName;
    }

    public RequestMessage(String mobileTelNo) {
        this.mobileTelNo = mobileTelNo;
    }

    public RequestMessage(String mobileTelNo, String verifyCode) {
        this.mobileTelNo = mobileTelNo;
        this.verifyCode = verifyCode;
    }

    public RequestMessage() {

    }
}
