package cn.com.brivotia.mobile.netcert.framework.crypto;

/**
 * 密码运算异常。
 */
public class CryptoException extends Exception {

	public CryptoException(Throwable cause) {
		super(cause);
	}
}
