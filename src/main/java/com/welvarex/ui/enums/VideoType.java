package com.welvarex.ui.enums;

/**
 * Whether a liveness check records its video, and at which quality.
 */
public enum VideoType {
    NO,
    LOW,
    HIGH
}
