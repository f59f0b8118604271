package cn.com.brivotia.mobile.netcert.framework.crypto;

import cn.com.brivotia.mobile.netcert.framework.crypto.impl.SoftImpl;

/**
 * 密码设备工厂：按名称取得设备实现，软件实现是唯一的实现。
 */
public class HSM {

	public static IHSM getInst(String name) {
		return new SoftImpl();
	}
}
