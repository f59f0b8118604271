/*
 * Response read through getters: a code, a success flag, and data typed only as Object, whose
 * runtime type callers must check before they use it.
 */
package com.pelnerex.ai.commonlib.bean;

/**
 * 闭环日志批次号接口返回
 */
public class LinkedLogResponse {

    private int code;
    private boolean success;
    private String message;
    private Object data;

    public int getCode() {
        return code;
    }

    public boolean getSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }
}
