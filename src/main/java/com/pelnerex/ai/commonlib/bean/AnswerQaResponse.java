/*
 * Response with a status code, a message and a Data block that holds the recognised text and
 * answer; the outer fields have getters only.
 */
package com.pelnerex.ai.commonlib.bean;

/**
 * 问答识别（组合流程）接口返回
 */
public class AnswerQaResponse {

    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Mixes public fields with private ones that are read through getAnswerOperation and getScore;
     * score stays 0 until it is set.
     */
    public static class Data {
        public String asrText;//识别文本
        public String userAnswer;//识别出的答案
        public String isSpeech;
        public String answerSpeechContent;
        private String answerOperation;
        private int score;

        public String getAnswerOperation() {
            return answerOperation;
        }

        public int getScore() {
            return score;
        }
    }
}
