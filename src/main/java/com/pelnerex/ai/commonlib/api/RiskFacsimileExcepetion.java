/*
 * A checked exception that carries only a message describing a business error.
 */
package com.pelnerex.ai.commonlib.api;

/**
 * 风险揭示抄录接口返回的业务错误
 */
public class RiskFacsimileExcepetion extends Exception {

    public RiskFacsimileExcepetion(String message) {
        super(message);
    }
}
