/*
 * Reply to mediaSynthesis; only code has a getter, so message and data are visible only through
 * toString.
 */
package com.pelnerex.localrec.lib.model;

/**
 * 音视频合成的返回，code 0 为成功
 */
public class SynthesisResult {

    private int code;
    private String message;
    private UploadFileResult.DataBean data;

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "SynthesisResult{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
