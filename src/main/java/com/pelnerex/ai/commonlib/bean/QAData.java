/*
 * Wraps the random-question response: a status code, a message and the paper payload, all as
 * strings.
 */
package com.pelnerex.ai.commonlib.bean;

/**
 * 随机抽题接口返回
 */
public class QAData {

    public String code;
    public String message;
    public PaperResponseBean data;
}
