/*
 * Stand-in for the RTC SDK (com.pelnerex.dr.av.base), which no registry serves.
 */
package com.pelnerex.dr.av.base.callback;

public interface OnInitListener {
    void onSuccess();

    void onError(String code, String msg);
}
