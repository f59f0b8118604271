/*
 * Builds a string to sign from a parameter map: keys are sorted, key=value pairs are joined by a
 * separator, and empty values are left out.
 */
package com.pelnerex.localrec.lib.net;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 签名类
 *
 */
public class SignUtil {

	/**
	 * 把参数按key排序，按照“参数=参数值”的模式用分隔符拼接成字符串，空值跳过
	 *
	 * @param params    需要排序并参与字符拼接的参数组
	 * @param separator 分隔符
	 * @return 拼接后的字符串
	 */
	public static String createLinkString(Map<String, ?> params, String separator) {

		List<String> keys = new ArrayList<String>(params.keySet());
		// Natural String order is case-sensitive, so uppercase keys sort before lowercase ones.
		Collections.sort(keys);

		StringBuffer prestr = new StringBuffer();

		for (String key : keys) {
			Object obj = params.get(key);
			String value = "";
			if (obj != null) {
				value = obj.toString();
			}
			if (!TextUtils.isEmpty(value)) {
				prestr.append(key).append("=").append(value).append(separator);
			}
		}
		// Removes the single trailing separator, so b=2, a=1, c="" with "&" gives a=1&b=2; an
		// empty separator trims nothing.
		if (prestr.length() > 0 && !TextUtils.isEmpty(separator)) {
			int len = separator.length();
			while (len > 0) {
				prestr.deleteCharAt(prestr.length() - 1);
				len--;
			}
		}
		return prestr.toString();
	}

}
