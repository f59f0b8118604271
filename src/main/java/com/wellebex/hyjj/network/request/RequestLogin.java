/*
 * Carries the parameters for the login-related calls. Each constructor fills only the fields that
 * one call needs, such as account and password, phone number and SMS code, or just the phone
 * number, and leaves the rest null. Setters add the token, register code, mobile, certificate
 * number and IMEI afterwards.
 */
package com.wellebex.hyjj.network.request;

/**
 * 接口--登陆相关
 */
public class RequestLogin extends BaseRequest {

    public String accountNo;
    public String loginPassword;
    public String mobileTelNo;
    public String verifyCode;
    public String token;
    /**
     * Set only by the three-argument String constructor; the two-argument account constructor
     * leaves it null.
     */
    public String encryptType;
    public String certificateNo;
    public String mobile;
    public String registerCode;
    public String imei;

    public void setToken(String token) {
        this.token = token;
    }

    public void setRegisterCode(String registerCode) {
        this.registerCode = registerCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public RequestLogin() {
    }

    /**
     * 账号密码登陆
     */
    public RequestLogin(String accountNo, String loginPassword) {
        this.accountNo = accountNo;
        this.loginPassword = loginPassword;
    }

    /**
     * 账号密码登陆
     */
    public RequestLogin(String accountNo, String loginPassword, String encryptType) {
        this.accountNo = accountNo;
        this.loginPassword = loginPassword;
        this.encryptType = encryptType;
    }

    /**
     * 短信验证码登陆
     */
    public RequestLogin(String mobileTelNo, String verifyCode, int t) {
        // The int argument is not stored. It only gives this constructor a signature distinct from
        // the two-String account-and-password one, so callers pass an int to reach the SMS-code
        // form.
        this.mobileTelNo = mobileTelNo;
        this.verifyCode = verifyCode;
    }

    /**
     * 发送登陆验证码
     */
    public RequestLogin(String mobileTelNo) {
        this.mobileTelNo = mobileTelNo;
    }
}
