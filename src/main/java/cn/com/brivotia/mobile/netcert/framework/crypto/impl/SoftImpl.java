package cn.com.brivotia.mobile.netcert.framework.crypto.impl;

import cn.com.brivotia.mobile.netcert.framework.crypto.IHSM;
import cn.com.brivotia.mobile.netcert.framework.crypto.SM2Id;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jcajce.spec.SM2ParameterSpec;

/**
 * 软件密码设备：密钥对保存在文件中，keyId为文件路径（keyId.pub为公钥，keyId.key为口令保护的私钥）。
 */
public class SoftImpl implements IHSM {

	private static final String PBE_ALG = "PBEWITHSHA256AND256BITAES-CBC-BC";
	private static final Provider BC = new BouncyCastleProvider();

	@Override
	public void init() {
	}

	@Override
	public void release() {
	}

	@Override
	public PublicKey exportPublicKey(String keyAlg, String usage, String keyId, int index, char[] pin) throws Exception {
		File pubFile = new File(keyId + ".pub");
		if (!pubFile.exists()) {
			generate(keyAlg, keyId, index, pin);
		}
		String alg = "RSA".equalsIgnoreCase(keyAlg) ? "RSA" : "EC";
		return KeyFactory.getInstance(alg, BC).generatePublic(new X509EncodedKeySpec(Files.readAllBytes(pubFile.toPath())));
	}

	@Override
	public byte[] sign(String keyId, int index, char[] pin, byte[] tbs, String sigAlg, String sm2Id) throws Exception {
		PrivateKey key = loadPrivateKey(keyId, pin);
		Signature signature;
		if (sigAlg.toLowerCase().indexOf("rsa") > -1) {
			signature = Signature.getInstance(sigAlg, BC);
		} else {
			signature = Signature.getInstance("SM3withSM2", BC);
			signature.setParameter(new SM2ParameterSpec((sm2Id == null ? SM2Id.DEFAULT_ID : sm2Id).getBytes()));
		}
		signature.initSign(key);
		signature.update(tbs);
		return signature.sign();
	}

	@Override
	public boolean verify(byte[] data, byte[] sig, PublicKey publicKey, String algOid, byte[] sm2Id) throws Exception {
		Signature signature;
		if ("1.2.156.10197.1.501".equals(algOid) || "SM3withSM2".equalsIgnoreCase(algOid)) {
			signature = Signature.getInstance("SM3withSM2", BC);
			signature.setParameter(new SM2ParameterSpec(sm2Id == null ? SM2Id.DEFAULT_ID.getBytes() : sm2Id));
		} else {
			signature = Signature.getInstance(algOid, BC);
		}
		signature.initVerify(publicKey);
		signature.update(data);
		return signature.verify(sig);
	}

	private void generate(String keyAlg, String keyId, int index, char[] pin) throws Exception {
		KeyPair keyPair;
		if ("RSA".equalsIgnoreCase(keyAlg)) {
			KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", BC);
			kpg.initialize(index);
			keyPair = kpg.generateKeyPair();
		} else {
			KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", BC);
			kpg.initialize(new ECGenParameterSpec("sm2p256v1"));
			keyPair = kpg.generateKeyPair();
		}

		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		byte[] encrypted = pbe(Cipher.ENCRYPT_MODE, pin, salt).doFinal(keyPair.getPrivate().getEncoded());
		byte[] file = new byte[salt.length + encrypted.length];
		System.arraycopy(salt, 0, file, 0, salt.length);
		System.arraycopy(encrypted, 0, file, salt.length, encrypted.length);

		write(new File(keyId + ".key"), file);
		write(new File(keyId + ".pub"), keyPair.getPublic().getEncoded());
	}

	/** keyId.key: 16-byte salt, then the PKCS#8 private key encrypted under the PIN */
	private PrivateKey loadPrivateKey(String keyId, char[] pin) throws Exception {
		byte[] file = Files.readAllBytes(new File(keyId + ".key").toPath());
		byte[] salt = new byte[16];
		System.arraycopy(file, 0, salt, 0, salt.length);
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
				pbe(Cipher.DECRYPT_MODE, pin, salt).doFinal(file, salt.length, file.length - salt.length));
		String alg = isRsa(keySpec) ? "RSA" : "EC";
		return KeyFactory.getInstance(alg, BC).generatePrivate(keySpec);
	}

	private static Cipher pbe(int mode, char[] pin, byte[] salt) throws Exception {
		Cipher cipher = Cipher.getInstance(PBE_ALG, BC);
		cipher.init(mode, SecretKeyFactory.getInstance(PBE_ALG, BC).generateSecret(new PBEKeySpec(pin)),
				new PBEParameterSpec(salt, 2048));
		return cipher;
	}

	private static boolean isRsa(PKCS8EncodedKeySpec keySpec) {
		try {
			KeyFactory.getInstance("RSA", BC).generatePrivate(keySpec);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static void write(File file, byte[] data) throws IOException {
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
