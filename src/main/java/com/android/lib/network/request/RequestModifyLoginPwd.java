/*
 * Password-change request: the token goes to RequestToken, then the new and old passwords are
 * stored, the new one first.
 */
package com.android.lib.network.request;

public class RequestModifyLoginPwd extends RequestToken {

    public String newPassword;
    public String oldPassword;

    public RequestModifyLoginPwd(String token, String newPwd, String oldPwd) {
        super(token);
        this.newPassword = newPwd;
        this.oldPassword = oldPwd;
    }
}
