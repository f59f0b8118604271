package com.pelnerex.ai.sdk.lib.antifake.rom

/**
 * 默认亮度突变最大时间/ms
 */
private const val MAX_TIME = 550

/**
 * 默认最小间隔/ms
 */
private const val MIN_TIME = 400

/**
 * 默认检测周期/ms
 */
private const val CHECK_ALL_TIME = 2000
