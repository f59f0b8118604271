/*
 * Reply to one chunk upload; uploadOne treats a null bean or any code other than 0 as a failed
 * file.
 */
package com.pelnerex.localrec.lib.model;

/**
 * 分片上传的返回：code 0 成功，10004 分片大小与服务端记录不符
 */
public class ChunkBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ChunkBean{code=" + code + ", message='" + message + "'}";
    }
}
