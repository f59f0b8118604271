/*
 * Holds update-check parameters with fixed channel, client and net values, and implements
 * Serializable directly rather than extending BaseRequest.
 */
package com.wellebex.hyjj.network.request;

import android.os.Build;

import com.android.lib.app.AppMain;
import com.wellebex.hyjj.utils.DeviceUtil;

import java.io.Serializable;

/**
 * 接口--检查版本更新
 */
public class RequestUpdate implements Serializable {

    public String applyChannel = "1";

    public String clientType = "1";

    public String netNo = "wechat";

    /**
     * The OS version and app version are read by these field initializers each time an instance is
     * created.
     */
    public String osVersion = Build.VERSION.RELEASE;

    public String version = DeviceUtil.getVersionName(AppMain.getApp());

    public RequestUpdate() {
    }
}
