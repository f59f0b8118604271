/*
 * Carries a login password change. The short constructor sets the token with the new and old
 * passwords, and the long one also sets the phone number and verification code, which otherwise
 * remain null.
 */
package com.wellebex.hyjj.network.request;

/**
 * 接口--修改登陆密码
 */
public class RequestModifyLoginPwd extends BaseRequest {

    public String token;
    public String newPassword;
    public String oldPassword;
    /**
     * mobileTelNo and verifyCode are set only by the five-argument constructor.
     */
    public String mobileTelNo;
    public String verifyCode;

    public RequestModifyLoginPwd(String token, String newPassword, String oldPassword) {
        this.token = token;
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
    }

    public RequestModifyLoginPwd(String token, String newPassword, String oldPassword, String mobileTelNo, String verifyCode) {
        this.token = token;
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
        this.mobileTelNo = mobileTelNo;
        this.verifyCode = verifyCode;
    }
}
