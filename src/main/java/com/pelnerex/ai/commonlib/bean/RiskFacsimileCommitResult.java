/*
 * Submission result for the risk-disclosure transcription, read through its success flag and its
 * message.
 */
package com.pelnerex.ai.commonlib.bean;

/**
 * 风险揭示抄录提交结果
 */
public class RiskFacsimileCommitResult {

    private int code;
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
