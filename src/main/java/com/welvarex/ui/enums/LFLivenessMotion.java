/*
 * The four liveness actions. Each carries a fixed integer from 0 to 3 that getValue returns.
 */
package com.welvarex.ui.enums;

/**
 * 活体检测动作
 */
public enum LFLivenessMotion {
    BLINK(0),
    OPEN_MOUTH(1),
    NOD_HEAD(2),
    SHAKE_HEAD(3);

    private final int value;

    LFLivenessMotion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
