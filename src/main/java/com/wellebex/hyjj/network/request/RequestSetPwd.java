/*
 * Carries password setup parameters. The constructors set phone, login password and code, with or
 * without set type and token, or set only a new password.
 */
package com.wellebex.hyjj.network.request;

/**
 * 设置密码
 */
public class RequestSetPwd extends BaseRequest {

    /**
     * 手机号
     */
    public String mobileTelNo;

    /**
     * 登陆密码
     */
    public String loginPassword;

    /**
     * 验证码
     */
    public String verifyCode;

    public String token;

    public String newPassword;

    /**
     * 0只是设置支付密码，1表示新用户设置登陆密码
     */
    public String setType;

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Takes no token; the five-argument form below adds one, and the three-argument form leaves
     * setType null.
     */
    public RequestSetPwd(String mobileTelNo, String loginPassword, String verifyCode, String setType) {
        this.mobileTelNo = mobileTelNo;
        this.loginPassword = loginPassword;
        this.verifyCode = verifyCode;
        this.setType = setType;
    }

    public RequestSetPwd(String token, String mobileTelNo, String loginPassword, String verifyCode, String setType) {
        this.token = token;
        this.mobileTelNo = mobileTelNo;
        this.loginPassword = loginPassword;
        this.verifyCode = verifyCode;
        this.setType = setType;
    }

    public RequestSetPwd(String mobileTelNo, String loginPassword, String verifyCode) {
        this.mobileTelNo = mobileTelNo;
        this.loginPassword = loginPassword;
        this.verifyCode = verifyCode;
    }

    /**
     * Sets only newPassword; phone, code and login password stay null.
     */
    public RequestSetPwd(String newPassword) {
        this.newPassword = newPassword;
    }

}
