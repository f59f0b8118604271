/*
 * Stand-in for the RTC SDK (com.pelnerex.dr.av.base), which no registry serves.
 */
package com.pelnerex.dr.av.base.factory;

import com.pelnerex.dr.av.base.IRTC;

public interface IRTCFactory {

    IRTC create();

    interface Callback {
        void onSuccess(int type, IRTC rtc);

        void onFail(int type, String message);
    }
}
