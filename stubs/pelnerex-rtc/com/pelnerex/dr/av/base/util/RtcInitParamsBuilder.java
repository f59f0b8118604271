/*
 * Stand-in for the RTC SDK (com.pelnerex.dr.av.base), which no registry serves.
 */
package com.pelnerex.dr.av.base.util;

import android.content.Context;

import com.pelnerex.dr.av.base.RTCManager;
import com.pelnerex.dr.av.base.model.LicenceInfo;

public class RtcInitParamsBuilder {
    private static final RtcInitParamsBuilder INSTANCE = new RtcInitParamsBuilder();

    public static RtcInitParamsBuilder getInstance() {
        return INSTANCE;
    }

    public LicenceInfo getInitParamsSanTi(Context context, String serialNumber) {
        LicenceInfo info = new LicenceInfo();
        info.type = RTCManager.TYPE_SANTI;
        info.serialNumber = serialNumber;
        return info;
    }

    public LicenceInfo getInitParamsZrtc(String userId) {
        LicenceInfo info = new LicenceInfo();
        info.type = RTCManager.TYPE_ZRTC;
        info.userId = userId;
        return info;
    }
}
