/*
 * Pairs an error code with its message; the no-arg constructor leaves 0 and null.
 */
package com.pelnerex.localrec.lib.entity;

public class ChatResult {
    public int errCode;
    public String errMsg;

    public ChatResult() {
    }

    public ChatResult(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
