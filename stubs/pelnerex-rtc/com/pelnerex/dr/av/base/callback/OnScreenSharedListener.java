/*
 * Stand-in for the RTC SDK (com.pelnerex.dr.av.base), which no registry serves.
 */
package com.pelnerex.dr.av.base.callback;

public interface OnScreenSharedListener {
    void onSuccess();

    void onError(int errorCode, String errorMsg);
}
