/*
 * Base of the request objects; every subclass instance inherits these fields, which their
 * initializers fill before the subclass constructor body runs.
 */
package com.android.lib.network.request;

import android.os.Build;

import com.android.lib.app.AppMain;
import com.wellebex.hyjj.utils.DeviceUtil;

import java.io.Serializable;

public class BaseRequest implements Serializable {

    public String applyChannel = "1";

    public String clientType = "1";

    public String netNo = "wechat";

    public String osVersion = Build.VERSION.RELEASE;

    public String clientVersion = DeviceUtil.getVersionName(AppMain.getApp());

}
