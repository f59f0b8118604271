/*
 * Passes four-factor identity verification straight to AuthenticationMethod. No callback is
 * passed, and this class raises no event.
 */
package com.mitator.authentication.internal;

import com.mitator.authentication.http.method.AuthenticationMethod;

public class IdentityAuthentication {
    public void identityAuth_4(final String name, String idNo, String bankCardNumber, String phoneNumber, String bizNo, String returnUrl) {
        AuthenticationMethod.identityAuth_4(name, idNo, bankCardNumber, phoneNumber, bizNo, returnUrl);
    }
}
