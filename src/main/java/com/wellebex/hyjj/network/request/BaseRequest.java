/*
 * Holds the client fields that each request type here inherits; every new instance fills them from
 * preset strings plus the running OS release and the app version read at construction.
 */
package com.wellebex.hyjj.network.request;

import android.os.Build;

import com.android.lib.app.AppMain;
import com.wellebex.hyjj.utils.DeviceUtil;

import java.io.Serializable;

public class BaseRequest implements Serializable{
	
	//渠道号
	public String applyChannel = "1";
	//客户端类型
	public String clientType = "1";
	//网点账号
	public String netNo = "wechat";
	//操作系统版本
	public String osVersion = Build.VERSION.RELEASE;
	//应用程序版本
	public String clientVersion = DeviceUtil.getVersionName(AppMain.getApp());
}
