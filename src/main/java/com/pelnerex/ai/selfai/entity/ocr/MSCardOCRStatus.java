/*
 * Lists the card-OCR result codes with their messages and maps a raw code back to its constant,
 * falling back to UNKNOWN for any code that does not match.
 */
package com.pelnerex.ai.selfai.entity.ocr;

/**
 * @ Description: 卡片OCR 返回码
 */

public enum MSCardOCRStatus {
    SUCCESS(1000, "\u6210\u529f"),
    INIT_FAIL(1001, "\u521d\u59cb\u5316\u5931\u8d25"),
    /**
     * Codes here differ from MSLiveStatus: here 1002 is NET_ERROR and 1098 is TIMEOUT, whereas
     * there 1002 is LIVE_FAIL and 1098 is NET_ERROR. A code must therefore be decoded with the
     * enum of its own flow.
     */
    NET_ERROR(1002, "\u7f51\u7edc\u5f02\u5e38"),
    DATA_ERROR(1003, "\u56fe\u50cf\u6570\u636e\u5f02\u5e38"),

    TIMEOUT(1098, "\u8bc6\u522b\u8d85\u65f6"),
    PERMISSION_ERROR(1099, "\u76f8\u673a\u6743\u9650\u5f02\u5e38"),
    USER_CANCEL(1100, "\u7528\u6237\u53d6\u6d88"),
    UNKNOWN(-1, "\u672a\u77e5"),;


    public int code;
    public String message;

    MSCardOCRStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static MSCardOCRStatus findByCode(int code) {
        if (code == SUCCESS.code) return SUCCESS;
        if (code == INIT_FAIL.code) return INIT_FAIL;
        if (code == NET_ERROR.code) return NET_ERROR;
        if (code == DATA_ERROR.code) return DATA_ERROR;
        if (code == TIMEOUT.code) return TIMEOUT;

        if (code == PERMISSION_ERROR.code) return PERMISSION_ERROR;
        if (code == USER_CANCEL.code) return USER_CANCEL;
        return UNKNOWN;
    }
}
