/*
 * Stand-in for the RTC SDK (com.pelnerex.dr.av.base), which no registry serves.
 */
package com.pelnerex.dr.av.base.callback;

public interface OnGeneralListener {
    void onSuccess();

    void onError(int code, String msg);
}
