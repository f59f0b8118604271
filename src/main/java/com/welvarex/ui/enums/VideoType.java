/*
 * The recording setting for a detection run. MediaMuxerThread skips encoding for NO and uses the
 * higher bit rate for HIGH.
 */
package com.welvarex.ui.enums;

/**
 * 检测过程录像：不录、低清、高清
 */
public enum VideoType {
    NO,
    LOW,
    HIGH
}
