package com.mitator.authentication.internal;

import com.mitator.authentication.http.method.AuthenticationMethod;

public class IdentityAuthentication {
    public void identityAuth_4(final String name, String certificateNo, String certificateType, String country, String serialNo, String appId) {
        AuthenticationMethod.identityAuth_4(name, certificateNo, certificateType, country, serialNo, appId);
    }
}
