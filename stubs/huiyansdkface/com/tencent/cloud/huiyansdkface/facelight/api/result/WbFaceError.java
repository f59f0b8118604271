// Part of the Tencent face-verify stand-in: why a log-in or a verification failed.
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbFaceError {

    private final String domain;
    /**
     * Code and reason have no getters here, unlike the SDK class.
     */
    private final String code;
    private final String desc;
    private final String reason;

    public WbFaceError(String domain, String code, String desc, String reason) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }

    public String getDomain() {
        return domain;
    }

    /** The description shown to the user. */
    public String getDesc() {
        return desc;
    }
}
