/*
 * Stand-in for the RTC SDK (com.pelnerex.dr.av.base), which no registry serves.
 */
package com.pelnerex.dr.av.base.callback;

/**
 * Result of starting the room's server-side recording.
 */
public interface OnRecordListener {
    void onSuccess(String recordType);

    void onError(String msg);
}
