/*
 * The four difficulty levels for liveness detection, each carrying a lowercase name string that
 * getMotion returns.
 */
package com.welvarex.ui.enums;

/**
 * 活体检测难度，getMotion 为设置中保存的名称
 */
public enum LFLivenessComplexity {
    EASY("easy"),
    NORMAL("normal"),
    HARD("hard"),
    HELL("hell");

    private final String motion;

    LFLivenessComplexity(String motion) {
        this.motion = motion;
    }

    public String getMotion() {
        return motion;
    }
}
