/*
 * Subclasses implement onMultiClick; onClick forwards to it only after enough time has passed
 * since the last accepted click.
 */
package com.mitator.signstandardsdk.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：一秒内只响应一次
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Starting at minus the delay lets the first click through, because elapsedRealtime is never
     * negative. Example: a click accepted at 5000 ms drops one at 5600 and accepts one at 6000.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = time;
            onMultiClick(v);
        }
    }
}
