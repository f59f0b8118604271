/*
 * Derives a key in native code from the plain key's bytes and the requested length, then reports
 * it to the listener as Base64 text (no line breaks) under 000000, or reports IE1013 when the key
 * is empty or the length is zero.
 */
package cn.com.brivotia.mobile.android;

import android.text.TextUtils;
import android.util.Base64;

import cn.com.brivotia.mobile.android.result.Result;

public class InfosecUtils {

	public static void deriveKeyFromPlain(String plainKey, int keyLength, Result.ResultListener listener) {
		if (TextUtils.isEmpty(plainKey) || keyLength == 0) {
			listener.handleResult(new Result("IE1013"));
			return;
		}
		byte[] derivedKey = deriveKeyFromPlainNative(plainKey.getBytes(), keyLength);
		listener.handleResult(new Result("000000", Base64.encodeToString(derivedKey, Base64.NO_WRAP)));
	}


	public static native byte[] deriveKeyFromPlainNative(byte[] plainKey, int keyLength);
}
