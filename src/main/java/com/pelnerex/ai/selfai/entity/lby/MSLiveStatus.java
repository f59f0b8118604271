/*
 * Lists the result codes of the online liveness flow, each with a code and a message, and maps a
 * raw code back to its constant.
 */
package com.pelnerex.ai.selfai.entity.lby;

/**
 * @ Description: 联网活体错误码
 */

public enum MSLiveStatus {
    /**
     * By name, the codes group by area: 1000 is success, 1001 and 1002 cover setup and liveness,
     * 1010 to 1012 cover face abilities, 1020 and 1021 cover the police check, and 1098 to 1100
     * cover network, permission and cancel.
     */
    SUCCESS(1000, "\u6210\u529f"),
    INIT_FAIL(1001, "\u521d\u59cb\u5316\u5931\u8d25"),
    LIVE_FAIL(1002, "\u6d3b\u4f53\u5931\u8d25"),
    FACE_COMPARE_FAIL(1010, "\u4eba\u8138\u6bd4\u5bf9\u5931\u8d25"),
    FACE_REMAKE(1011, "\u4eba\u8138\u7ffb\u62cd"),
    SERVER_FACE_FAIL(1012, "\u4eba\u8138\u80fd\u529b\u5f02\u5e38"),
    POLICE_CONNECT_ERROR(1020, "\u516c\u5b89\u80fd\u529b\u5f02\u5e38"),
    POLICE_CHECK_ERROR(1021, "\u516c\u5b89\u6bd4\u5bf9\u5931\u8d25"),

    NET_ERROR(1098, "\u7f51\u7edc\u5f02\u5e38"),
    PERMISSION_ERROR(1099, "\u76f8\u673a\u6743\u9650\u5f02\u5e38"),
    USER_CANCEL(1100, "\u7528\u6237\u53d6\u6d88"),
    UNKNOWN(-1, "\u672a\u77e5"),;

    public int code;
    public String message;

    MSLiveStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Compares the code against each constant in turn. Any code that does not match, for example
     * 1003, falls through to UNKNOWN, and -1 reaches UNKNOWN the same way.
     */
    public static MSLiveStatus findByCode(int code) {
        if (code == SUCCESS.code) return SUCCESS;
        if (code == INIT_FAIL.code) return INIT_FAIL;
        if (code == LIVE_FAIL.code) return LIVE_FAIL;
        if (code == FACE_COMPARE_FAIL.code) return FACE_COMPARE_FAIL;
        if (code == FACE_REMAKE.code) return FACE_REMAKE;
        if (code == SERVER_FACE_FAIL.code) return SERVER_FACE_FAIL;
        if (code == POLICE_CONNECT_ERROR.code) return POLICE_CONNECT_ERROR;
        if (code == POLICE_CHECK_ERROR.code) return POLICE_CHECK_ERROR;

        if (code == NET_ERROR.code) return NET_ERROR;
        if (code == PERMISSION_ERROR.code) return PERMISSION_ERROR;
        if (code == USER_CANCEL.code) return USER_CANCEL;
        return UNKNOWN;
    }
}
