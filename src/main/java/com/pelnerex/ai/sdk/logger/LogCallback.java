/*
 * Receives each log record, with level, tag, message and an optional throwable, for output;
 * DiskLogCallback writes records to daily files.
 */
package com.pelnerex.ai.sdk.logger;

/**
 * 日志输出回调接口
 */
public interface LogCallback {

    void log(int level, String tag, String msg, Throwable tr);
}
