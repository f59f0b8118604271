/*
 * Holds a current user name and an untyped in-memory cache, and declares the native routines for
 * collaborative keys, signing, PKCS#7 envelopes, certificate import and encryption with stored
 * keys. The private callback posts the current user name, the Base64 initial data and the device
 * identifier to the getSignedValNew endpoint under IMSSdk.APP_NAME. It then hands back the
 * response's data field. setUser must be called before the callback, or the username parameter is
 * sent as null.
 */
package cn.com.brivotia.mobile.android;

import android.util.Base64;

import cn.com.brivotia.mobile.android.net.NetworkInterface;
import cn.com.brivotia.mobile.android.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Jointer {
	private int errCode;
	/**
	 * Shared by writeCacheData and readCacheData. Values of any type live under string keys until
	 * overwritten, and nothing here removes them.
	 */
	private Map<String, Object> cacheMap = new HashMap<String, Object>();
	private String userName;

	private String xtsignCallback(byte[] initData) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		params.put("initdata",
				Base64.encodeToString(initData, Base64.NO_WRAP));
		params.put("imei", Util.getIdentifier(IMSSdk.mContext));
		
		// A null response from httpPost makes the callback return null rather than an empty
		// string.
		JSONObject http = IMSSdk.networkInterface.httpPost("/".concat(IMSSdk.APP_NAME).concat("/user/getSignedValNew"), params);
		if (http == null) {
			return null;
		}
		// 3: HMAC 校验方式，需先解码响应
		if (3 == new IMSAction(IMSSdk.mContext).getAPICheckType()) {
			http = NetworkInterface.handleHMacDecodeAuth(http);
		}
		// optString returns an empty string when data is absent, so a null return only comes from
		// the missing response above.
		return http.optString("data");
	}
	
	
	public native String signFinalNative(String keyId, String data, long keyHandle, String algorithm, byte[] name, String cb, boolean isC);

	public native String[] genHomoP10PubKeyNative(String userName, String keyId);

	public native String makeSM2P10Native(byte[] signature, String subject);

	public native byte[][] signHashInitNative(long keyHandle, byte[] hash);

	public native byte[][] signPlainInitNative(long keyHandle, byte[] plain, String keyId);
	

	public native byte[] PKCS7DecryptWithPINNative(String envelop, String keyId, String pin, String algorithm);

	public native String PKCS7GetC1WithEnvelopeNative(String keyId, String envelop);
	
	
	public native byte[] genSM2P10RequestInfoNative(String userID, String keyId, boolean isSign);
	
	public native boolean importHomoSignCertNative(String keyId, String userCert, String pin, String caCerts, String algorithm);

	public native boolean importHomoEncCertNative(String keyId, String userCert, String pin, String signKeyId, String algorithm, byte[] caCerts);
	
	public native boolean deleteHomoP10KeyNative(String keyId, String toUserName);

	public native String doDecryptForServerNative(String keyId, String cipher, String pin);

	public native String doSignForServerNative(String keyId, String data, String algorithm, String pin);
	

	public native String setServerKeyNative(String userName, String keyId,String encKey);
	
	public native long createHomoKeyNative(int keyLength);

	public native void deleteHomoKeyNative(long keyHandle);

	public native byte[] cryptoEncryptWithDekNative(String name,String keyId,int keyLength,int mode,int padding,boolean shortVB,String vb,byte[] input);

	public native byte[] cryptoHmacWithDekNative(String name,String keyId,String pin,String algorithm,byte[] input);

	public native byte[] decryptCipherNative(String keyId, String pin, String algorithm, String cipher, byte[] iv);


	/**
	 * 设置当前用户
	 */
	public void setUser(String userName) {
		this.userName = userName;
	}

	/**
	 * 临时缓存数据
	 */
	<T> void writeCacheData(String key, T value) {
		cacheMap.put(key, value);
	}

	/**
	 * 获取临时缓存数据
	 */
	@SuppressWarnings("unchecked")
	<T> T readCacheData(String key) {
		// The cast is unchecked. A missing key gives null, and a value of another type fails with
		// ClassCastException where the caller assigns it.
		return (T) cacheMap.get(key);
	}
	
}
