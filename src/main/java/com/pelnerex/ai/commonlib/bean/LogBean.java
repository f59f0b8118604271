/*
 * Serializable pair of a serial number and the log text to be reported.
 */
package com.pelnerex.ai.commonlib.bean;

import java.io.Serializable;

/**
 * 日志上报内容
 */
public class LogBean implements Serializable {

    public String serialNumber;
    public String logInfo;
}
