/*
 * Declares a single yes-or-no decision on whether a message with a given tag and level should be
 * logged.
 */
package com.pelnerex.ai.sdk.logger;

/**
 * 日志输出策略
 */
public interface LogStrategy {

    boolean isLoggable(String tag, int level);
}
