package com.fenvatia.android.other;

import java.io.UnsupportedEncodingException;

public class StringUtil {
	/**
	 * 转为引擎读的 GBK 字符串，以 0 结尾
	 */
	public static byte[] convertUnicodeToGbk(String str) {
		try {
			return (str + '\0').getBytes("gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
}
