package cn.com.brivotia.mobile.netcert.framework.crypto;

import java.security.PublicKey;

/**
 * 密码设备接口：密钥的生成与导出、签名与验签。
 */
public interface IHSM {

	void init() throws Exception;

	void release() throws Exception;

	/**
	 * 导出公钥，密钥不存在时生成。
	 * @param keyAlg 密钥算法，SM2或RSA
	 * @param usage 密钥用途，如"SIGN"
	 * @param keyId 密钥标识
	 * @param index 密钥长度（位）
	 * @param pin 密钥口令
	 */
	PublicKey exportPublicKey(String keyAlg, String usage, String keyId, int index, char[] pin) throws Exception;

	/**
	 * 签名。
	 * @param sigAlg 签名算法名，如SM3withSM2、SHA1withRSA
	 * @param sm2Id SM2签名者标识
	 */
	byte[] sign(String keyId, int index, char[] pin, byte[] tbs, String sigAlg, String sm2Id) throws Exception;

	/**
	 * 验签。
	 * @param algOid 签名算法OID
	 * @param sm2Id SM2签名者标识，null时用缺省标识
	 */
	boolean verify(byte[] data, byte[] signature, PublicKey publicKey, String algOid, byte[] sm2Id) throws Exception;
}
