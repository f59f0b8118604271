/*
 * An unchecked wrapper that keeps a numeric code and the user-facing text beside the original
 * cause. The text is also the exception message, so getMessage and getDisplayMessage return the
 * same string.
 */
package com.mitator.signstandardsdk.base.http.exception;

/**
 * 请求异常（网络、解析、服务器错误），消息即显示给用户的文字
 */
public class ApiException extends RuntimeException {
    private int code;
    private String displayMessage;

    public ApiException(Throwable throwable, int code, String displayMessage) {
        super(displayMessage, throwable);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
