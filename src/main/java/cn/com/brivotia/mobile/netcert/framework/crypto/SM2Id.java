package cn.com.brivotia.mobile.netcert.framework.crypto;

/**
 * SM2验签时使用的签名者标识。
 */
public class SM2Id {

	public static final String DEFAULT_ID = "1234567812345678";

	/**
	 * @param type "CERT"（证书、CRL）或"CSR"（证书请求）
	 */
	public static byte[] getVerifyId(String type) {
		return DEFAULT_ID.getBytes();
	}
}
