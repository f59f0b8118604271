/*
 * Request carrying a mobile number and a verify code on top of RequestToken.
 */
package com.android.lib.network.request;

public class RequestModifyMobile extends RequestToken {

    public String mobileTelNo;
    public String verifyCode;

    /**
     * Calls RequestToken's no-argument constructor, so token stays null until setToken; verifyCode
     * comes before mobile here.
     */
    public RequestModifyMobile(String verifyCode, String mobile) {
        this.verifyCode = verifyCode;
        this.mobileTelNo = mobile;
    }

    public RequestModifyMobile() {
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setMobileTelNo(String mobileTelNo) {
        this.mobileTelNo = mobileTelNo;
    }
}
