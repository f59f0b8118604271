/*
 * Stand-in for the RTC SDK (com.pelnerex.dr.av.base), which no registry serves.
 */
package com.pelnerex.dr.av.base;

import android.os.Handler;
import android.os.Looper;

import com.pelnerex.dr.av.base.factory.IRTCFactory;

/**
 * Hands out the RTC engine of this build (a ZRTC engine) and keeps the current one.
 */
public class RTCManager {
    public static final int TYPE_SANTI = 1;
    public static final int TYPE_ZRTC = 2;

    private static final RTCManager INSTANCE = new RTCManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IRTCFactory factory = ZRTCEngine::new;
    private IRTC currRTC;
    private int currType;

    public static RTCManager getInstance() {
        return INSTANCE;
    }

    public void obtainRTCAsync(final IRTCFactory.Callback callback) {
        final IRTC rtc = factory.create();
        currRTC = rtc;
        currType = TYPE_ZRTC;
        mainHandler.post(() -> callback.onSuccess(TYPE_ZRTC, rtc));
    }

    public IRTC getCurrRTC() {
        return currRTC;
    }

    public boolean isSanti() {
        return currType == TYPE_SANTI;
    }

    public boolean isZRTC() {
        return currType == TYPE_ZRTC;
    }
}
