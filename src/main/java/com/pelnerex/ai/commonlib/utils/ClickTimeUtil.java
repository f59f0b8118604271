/*
 * Implements a global one-second throttle for clicks, shared by every caller in the process
 * through one static timestamp.
 */
package com.pelnerex.ai.commonlib.utils;

/**
 * 防止重复点击
 */
public class ClickTimeUtil {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starts at 0, so the first call returns true.
     */
    private static long lastClickTime;

    /**
     * 距上次可点击超过1秒时返回true
     */
    public static boolean isCanlick() {
        long time = System.currentTimeMillis();
        // Only accepted clicks move the timestamp. With acceptances at 5000 ms, a call at 5600 ms
        // returns false and one at 6000 ms returns true.
        if (time - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = time;
            return true;
        }
        return false;
    }
}
