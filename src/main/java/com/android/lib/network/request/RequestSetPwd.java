/*
 * Password-setting request with four constructors; only the five-argument one passes a token up,
 * and the others leave it null.
 */
package com.android.lib.network.request;

public class RequestSetPwd extends RequestToken {

    public String newPassword;
    public String loginPassword;
    public String mobileTelNo;
    public String verifyCode;
    public String setType;

    /**
     * The fourth argument is stored as setType; this differs from the five-argument form only by
     * the missing leading token.
     */
    public RequestSetPwd(String mobile, String loginPassword, String verifyCode, String code) {
        this.mobileTelNo = mobile;
        this.loginPassword = loginPassword;
        this.verifyCode = verifyCode;
        this.setType = code;
    }

    public RequestSetPwd(String token, String mobileTelNo, String loginPassword, String verifyCode, String setType) {
        super(token);
        this.mobileTelNo = mobileTelNo;
        this.loginPassword = loginPassword;
        this.verifyCode = verifyCode;
        this.setType = setType;
    }

    public RequestSetPwd(String mobile, String loginPassword, String verifyCode) {
        this.mobileTelNo = mobile;
        this.loginPassword = loginPassword;
        this.verifyCode = verifyCode;
    }


    /**
     * Stores the argument in newPassword, not loginPassword; the mobile, code and type fields stay
     * null.
     */
    public RequestSetPwd(String loginPassword) {
        this.newPassword = loginPassword;
    }
}
