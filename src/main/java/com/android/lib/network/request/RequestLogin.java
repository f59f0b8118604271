/*
 * Login request with two paths: account and password, or mobile and verification code; a
 * mobile-only form also exists.
 */
package com.android.lib.network.request;

public class RequestLogin extends BaseRequest {

    public String mobileTelNo;
    public String verifyCode;
    public String accountNo;
    public String loginPassword;

    public RequestLogin(String accountNo, String loginPassword) {
        this.accountNo = accountNo;
        this.loginPassword = loginPassword;
    }

    /**
     * The int only gives this overload a signature distinct from the two-String account form; its
     * value is not stored.
     */
    public RequestLogin(String mobile, String code, int i) {
        this.mobileTelNo = mobile;
        this.verifyCode = code;
    }

    public RequestLogin(String mobile) {
        this.mobileTelNo = mobile;
    }

    public RequestLogin() {
    }
}
