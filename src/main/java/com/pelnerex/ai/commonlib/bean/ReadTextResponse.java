/*
 * Carries an integer status code, a message and a nested Data with the recognized text; only the
 * code and the data have getters.
 */
package com.pelnerex.ai.commonlib.bean;

/**
 * 朗读识别接口返回
 */
public class ReadTextResponse {

    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String asrText;//识别文本

        public String getAsrText() {
            return asrText;
        }
    }
}
