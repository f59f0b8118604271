/*
 * Pairs numeric error codes with descriptions; getMessage scans every constant and returns the
 * match or null, e.g. 2003 yields INTERNAL_ERR.
 */
package com.mitator.authentication.entity;

public enum ErrorCode {
    INTERNAL_ERR(2003, "程序内部错误");

    private int value;
    private String desp;

    ErrorCode(int value, String desp) {
        this.value = value;
        this.desp = desp;
    }

    public int value() {
        return value;
    }

    /**
     * Setters change the shared constant itself, so setValue alters what getMessage matches for
     * every caller.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public static ErrorCode getMessage(int code) {
        for (ErrorCode errorCode : ErrorCode.values()) {
            if (errorCode.value() == code) {
                return errorCode;
            }
        }
        return null;
    }
}
