/*
 * Holds a verification code and phone number for a mobile change; the token is supplied afterwards
 * by setter.
 */
package com.wellebex.hyjj.network.request;

public class RequestModifyMobile extends BaseRequest {


    public String token;

    public void setToken(String token) {
        this.token = token;
    }

    public RequestModifyMobile(String verifyCode, String mobileTelNo) {
        this.verifyCode = verifyCode;
        this.mobileTelNo = mobileTelNo;
    }

    public String verifyCode;
    public String mobileTelNo;
}
