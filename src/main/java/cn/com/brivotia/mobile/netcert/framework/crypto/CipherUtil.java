/*
 * Static helpers for the key, digest, padding and symmetric-encryption work of this crypto
 * package. Public keys are converted between DER SubjectPublicKeyInfo and raw forms, and raw key
 * pairs are wrapped into DER structures. The class also offers digests, HMACs, PKCS#1 and PKCS#5
 * padding, RC4 encryption, and certificate and revocation-list checks. No state is kept between
 * calls; only the RC4 and BLOCK_SIZE constants are shared. Several methods build on one another:
 * SM3WithId takes the raw point from sm2PublicKeyToByte, and both HMACs and the PBE methods hash
 * with SM3Digest or MessageDigest. Most JCA lookups name the "INFOSEC" provider, which must be
 * registered before those calls run.
 */
package cn.com.brivotia.mobile.netcert.framework.crypto;

import cn.com.brivotia.asn1.ASN1Encodable;
import cn.com.brivotia.asn1.ASN1InputStream;
import cn.com.brivotia.asn1.ASN1Sequence;
import cn.com.brivotia.asn1.DERBitString;
import cn.com.brivotia.asn1.DERInteger;
import cn.com.brivotia.asn1.DERObject;
import cn.com.brivotia.asn1.DERObjectIdentifier;
import cn.com.brivotia.asn1.DERSequence;
import cn.com.brivotia.asn1.pkcs.PKCSObjectIdentifiers;
import cn.com.brivotia.asn1.pkcs.RSAPrivateKeyStructure;
import cn.com.brivotia.asn1.x509.AlgorithmIdentifier;
import cn.com.brivotia.asn1.x509.RSAPublicKeyStructure;
import cn.com.brivotia.asn1.x509.SubjectPublicKeyInfo;
import cn.com.brivotia.mobile.netcert.framework.crypto.impl.gm.SM2Util;
import cn.com.brivotia.mobile.netcert.framework.crypto.impl.gm.SM3Digest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {
	/**
	 * Algorithm name for the KeyGenerator, Cipher and SecretKeySpec lookups; the PBE methods
	 * instead use the RC4 class of this package directly.
	 */
	private final static String RC4 = "RC4";

	/**
	 * Parses the key's DER encoding as a SubjectPublicKeyInfo and returns the bit string contents,
	 * i.e. the raw point bytes; SM3WithId expects these to be 65 bytes, 0x04 then X and Y. Any
	 * parse or cast failure is wrapped in CryptoException.
	 */
	public static byte[] sm2PublicKeyToByte(PublicKey publicKey)
			throws CryptoException {
		byte[] publickey = null;
		try {
			publickey = publicKey.getEncoded();
			ByteArrayInputStream in = new ByteArrayInputStream(publickey);
			ASN1InputStream din = new ASN1InputStream(in);
			ASN1Sequence seq = (ASN1Sequence) din.readObject();
			SubjectPublicKeyInfo subjectPublicKeyInfo = new SubjectPublicKeyInfo(
					seq);
			DERBitString bs = subjectPublicKeyInfo.getPublicKeyData();
			return bs.getBytes();

		} catch (Exception e) {
			throw new CryptoException(e);
		}

	}

	/**
	 * For RSA, encoded must be a bare DER sequence of modulus and exponent, not a
	 * SubjectPublicKeyInfo; every other algorithm expects the X.509 SubjectPublicKeyInfo encoding.
	 */
	public static PublicKey getPublicKey(String algorithm, byte[] encoded)
			throws CryptoException {
		PublicKey publicKey = null;
		try {

			if ("RSA".equalsIgnoreCase(algorithm)) {
				ASN1InputStream din = new ASN1InputStream(
						new ByteArrayInputStream(encoded));
				DERObject pubInfo = din.readObject();

				// The cast throws ClassCastException if the top object is not a DER sequence, and
				// the catch below wraps it like any other failure.
				RSAPublicKeyStructure rsa = new RSAPublicKeyStructure(
						(DERSequence) pubInfo);
				KeyFactory keyFactory = KeyFactory.getInstance("RSA",
						"INFOSEC");
				publicKey = keyFactory.generatePublic(new RSAPublicKeySpec(rsa
						.getModulus(), rsa.getPublicExponent()));

			} else {

				X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(
						encoded);
				KeyFactory keyFactory = KeyFactory.getInstance(algorithm,
						"INFOSEC");
				publicKey = keyFactory.generatePublic(x509EncodedKeySpec);

			}
		} catch (Exception e) {
			throw new CryptoException(e);
		}
		return publicKey;
	}

	/**
	 * keyPair[0] holds the raw public key and keyPair[1] the raw private key; index 0 of the
	 * result is a DER SubjectPublicKeyInfo and index 1 the private key. Algorithms other than SM2
	 * and RSA return an array of two nulls.
	 */
	public static byte[][] packageKeyPair(byte[][] keyPair, String algorithm)
			throws Exception {
		byte[][] keyPairOut = new byte[2][];
		if (algorithm.equalsIgnoreCase("SM2")) {
			// Builds an uncompressed point: 0x04, then the 32-byte X and 32-byte Y taken from the
			// first 64 bytes of keyPair[0]. A shorter keyPair[0] throws
			// ArrayIndexOutOfBoundsException.
			byte[] pubKeyTmp = new byte[65];
			int index = 0;
			pubKeyTmp[index++] = 0x04;
			for (int i = 0; i < 32; i++) {
				pubKeyTmp[index++] = keyPair[0][i];
			}
			for (int i = 0; i < 32; i++) {
				pubKeyTmp[index++] = keyPair[0][i + 32];
			}

			// The second object identifier goes into the parameters field of the algorithm
			// identifier.
			AlgorithmIdentifier ai = new AlgorithmIdentifier(new DERObjectIdentifier(
					"1.2.840.10045.2.1"), new DERObjectIdentifier(
							"1.2.156.10197.1.301"));

			SubjectPublicKeyInfo pki = new SubjectPublicKeyInfo(ai, pubKeyTmp);

			byte[] publicKeyEncoded = pki.getEncoded();
			// The private key is returned as 64 bytes: 32 zero bytes followed by the first 32
			// bytes of keyPair[1].
			byte[] strkey = new byte[64];
			for(int i=0;i<64;i++) {
				strkey[i] = 0x00;
			}
			System.arraycopy(keyPair[1], 0, strkey, 32, 32);
			keyPairOut[0] = publicKeyEncoded;
			keyPairOut[1] = strkey;

		} else if (algorithm.equalsIgnoreCase("RSA")) {

			// The raw public key is read as a 4-byte prefix followed by a 256-byte unsigned
			// big-endian modulus. The exponent is fixed at bytes 01 00 01, which is 65537.
			byte[] pubKeyTmp = new byte[256];
			System.arraycopy(keyPair[0], 4, pubKeyTmp, 0, 256);

			DERSequence rsapks = new DERSequence(new ASN1Encodable[] {
					new DERInteger(new BigInteger(1, pubKeyTmp)), new DERInteger(new byte[] { 1,
							0, 1 }) });

			AlgorithmIdentifier ai = new AlgorithmIdentifier(
					PKCSObjectIdentifiers.rsaEncryption);

			// The DER-encoded modulus/exponent sequence becomes the bit string of the
			// SubjectPublicKeyInfo.
			byte[] obj = rsapks.getEncoded();
			SubjectPublicKeyInfo pki = new SubjectPublicKeyInfo(ai, obj);
			byte[] publicKeyEncoded = pki.getEncoded();
			byte[] strkey = new byte[1152];
			byte[] keylenbytes= new byte[4];
			System.arraycopy(keyPair[1], 0, keylenbytes, 0, 4);
			CipherUtil.bytesToInt(keylenbytes);
			// The private input is a 4-byte prefix followed by 1152 bytes of key material, so
			// keyPair[1] must hold at least 1156 bytes.
			System.arraycopy(keyPair[1], 4, strkey, 0, 1152);


			byte[] key_n = new byte[256];
			byte[] key_e = new byte[256];
			byte[] key_p = new byte[128];
			byte[] key_q = new byte[128];
			byte[] key_dp = new byte[128];
			byte[] key_dq = new byte[128];
			byte[] key_qp = new byte[128];


			// Cuts the 1152 bytes at fixed offsets: two 256-byte fields at 0 and 256, then five
			// 128-byte fields at 512, 640, 768, 896 and 1024 (256 + 256 + 5 × 128 = 1152).
			System.arraycopy(strkey, 0,key_n,0,256);
			System.arraycopy(strkey, 256,key_e,0,256);
			System.arraycopy(strkey, 512,key_p,0,128);
			System.arraycopy(strkey, 640,key_q,0,128);
			System.arraycopy(strkey, 768,key_dp,0,128);
			System.arraycopy(strkey, 896,key_dq,0,128);
			System.arraycopy(strkey, 1024,key_qp,0,128);


			// Each slice is read as an unsigned big-endian integer. After the fixed public
			// exponent 65537, the slices fill the remaining constructor arguments in the order
			// they were cut.
			RSAPrivateKeyStructure rsask=new RSAPrivateKeyStructure(new BigInteger(1,key_n),
					BigInteger.valueOf(65537), new BigInteger(1,key_e), new BigInteger(1,key_p), new BigInteger(1,key_q),
					new BigInteger(1,key_dp), new BigInteger(1,key_dq), new BigInteger(1,key_qp));

			keyPairOut[0] = publicKeyEncoded;
			keyPairOut[1] = rsask.getEncoded();
		}
		return keyPairOut;

	}

	/**
	 * The name "SM3" in any case is computed with SM3Digest into 32 bytes. Any other name goes
	 * through MessageDigest.getInstance without a named provider, and an unknown name surfaces as
	 * an unchecked RuntimeException.
	 */
	public static byte[] hash(String algorithm, byte[] data) {
		if (algorithm.equalsIgnoreCase("SM3")) {

			byte[] digest = new byte[32];
			SM3Digest sm3 = new SM3Digest();
			sm3.update(data);
			sm3.digest(digest);
			return digest;
		}
		try {

			MessageDigest md = MessageDigest.getInstance(algorithm);
			md.update(data);
			return md.digest();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Hashes the bytes returned by SM2Util.getZA for the user ID and the 64-byte X‖Y point, then
	 * the data, all in one SM3 pass. Copying from offset 1 drops the leading 0x04, so the key must
	 * encode a 65-byte uncompressed point.
	 */
	public static byte[] SM3WithId(byte[] data, byte[] userID,
			PublicKey publicKey) throws CryptoException {
		byte[] byte65Pk = CipherUtil.sm2PublicKeyToByte(publicKey);
		byte[] key = new byte[64];
		System.arraycopy(byte65Pk, 1, key, 0, 64);
		byte[] digest;
		digest = new byte[32];
		SM3Digest sm3 = new SM3Digest();
		sm3.update(SM2Util.getZA(userID, key));
		sm3.update(data);
		sm3.digest(digest);
		return digest;
	}

	/**
	 * pkcs5 padding to block size
	 * 
	 * @param data
	 *            plain data to be padded pkcs5.
	 * @param blockSize
	 *            block size of algorithm
	 */
	public static byte[] pkcs5padding(byte[] data, int blockSize) {

		// Always adds between 1 and blockSize bytes, each set to the pad count. Example: 13 bytes
		// with block 8 give paddingNum 16 and three bytes of value 3. Example: 16 bytes give 24,
		// the modulo yields 0, and the zero check turns the pad into eight bytes of 8. A blockSize
		// of zero throws ArithmeticException.
		int paddingNum = (data.length / blockSize + 1) * blockSize;
		byte[] input = new byte[paddingNum];
		System.arraycopy(data, 0, input, 0, data.length);
		byte padding = (byte) ((paddingNum - data.length) % blockSize);
		if (padding == 0)
			padding = (byte) blockSize;
		for (int i = paddingNum - 1; i > data.length - 1; i--)
			input[i] = padding;
		return input;
	}

	/**
	 * @param data
	 *            the data to be encrypted
	 * @param keySizeBitLength
	 *            the bit length of the RSA key
	 * @param mode
	 *            SIGN/ENCRY
	 * @return padded plaintext
	 */
	public static byte[] pkcs1Padding(byte[] data, int keySizeBitLength,
			String mode) {
		// Builds 00 | BT | filler | 00 | data in keySizeBitLength/8 bytes. BT is 01 with 0xFF
		// filler for SIGN, otherwise 02 with nonzero random filler. Example: a 2048-bit key and 36
		// data bytes give 256 bytes, filler at 2..218, a zero at 219 and data at 220..255. The
		// loops stop on !=, so data.length must be at most the buffer length minus 3.
		byte[] output = new byte[keySizeBitLength / 8];
		output[0] = 0;

		if ("SIGN".equalsIgnoreCase(mode)) {
			output[1] = 0x01;

			for (int i = 2; i != output.length - data.length - 1; i++) {
				output[i] = (byte) 0xFF;

			}

		} else {

			output[1] = 0x02;
			byte[] randomBytes = new byte[1];
			Random rand = new SecureRandom();

			for (int i = 2; i != output.length - data.length - 1; i++) {
				// Each filler byte is redrawn until it is nonzero, because pkcs1UnPadding treats
				// the first zero after the header as the separator.
				do {
					rand.nextBytes(randomBytes);
					output[i] = randomBytes[0];
				} while (output[i] == 0);
			}
		}

		output[output.length - data.length - 1] = 0;
		System.arraycopy(data, 0, output, output.length - data.length,
				data.length);
		return output;
	}

	/**
	 * Skips the two header bytes without checking them, finds the first zero from index 2, and
	 * returns everything after it. Example: 00 02 r r 00 AA BB gives pos 4 and returns AA BB. With
	 * no zero byte, pos equals data.length and the array size of -1 throws
	 * NegativeArraySizeException.
	 */
	public static byte[] pkcs1UnPadding(byte[] data) {
		int pos = 2;
		while (pos < data.length && data[pos] != 0x00) {
			pos++;
		}
		byte[] output = new byte[data.length - pos - 1];
		System.arraycopy(data, pos + 1, output, 0, output.length);

		return output;

	}

	/**
	 * keysize is in bits, as KeyGenerator.init takes it; the raw key bytes are meant for symEncrpt
	 * and symDecrpt.
	 */
	public static byte[] genSymKey(int keysize) throws Exception {
		KeyGenerator keyGen = javax.crypto.KeyGenerator.getInstance(
				CipherUtil.RC4, "INFOSEC");
		keyGen.init(keysize);
		SecretKey symKey = keyGen.generateKey();
		return symKey.getEncoded();
	}

	/**
	 * encrypt the plaintext data using Specific key
	 * 
	 * @param keyBytes
	 *            the key computed or generated locally
	 * @param plainText
	 *            the data to be encrypted
	 * @return encrypted data (8 bytes salt+real data)
	 * @throws Exception
	 */
	public static byte[] symEncrpt(byte[] keyBytes, byte[] plainText)
			throws Exception {
		// Eight random bytes are prepended before encryption, so the output is plainText.length +
		// 8 bytes; symDecrpt relies on this and discards the first 8 decrypted bytes.
		byte[] salt = new byte[8];
		Random r = new Random();
		r.nextBytes(salt);

		byte[] payload = new byte[salt.length + plainText.length];
		System.arraycopy(salt, 0, payload, 0, salt.length);
		System.arraycopy(plainText, 0, payload, salt.length, plainText.length);
		Key key = new SecretKeySpec(keyBytes, CipherUtil.RC4);
		Cipher cipher = Cipher.getInstance(CipherUtil.RC4, "INFOSEC");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(payload);
	}

	/**
	 * decrypt the encrypted data using Specific key
	 * 
	 * @param keyBytes
	 *            the key computed or generated locally
	 * @param cipherText
	 *            the encrypted data (8 bytes salt+real
	 *            data)
	 * @return real data, salt removed
	 * @throws Exception
	 */
	public static byte[] symDecrpt(byte[] keyBytes, byte[] cipherText)
			throws Exception {

		Key key = new SecretKeySpec(keyBytes, CipherUtil.RC4);
		Cipher cipher = Cipher.getInstance(CipherUtil.RC4, "INFOSEC");
		cipher.init(Cipher.DECRYPT_MODE, key);
		// RC4 is a stream cipher, so decryption reproduces salt plus plaintext. A result shorter
		// than 8 bytes makes the array size negative and throws NegativeArraySizeException.
		byte[] payload = cipher.doFinal(cipherText);
		byte[] plain = new byte[payload.length - 8];
		System.arraycopy(payload, 8, plain, 0, plain.length);
		return plain;
	}

	/**
	 * @return 8 bytes random salt+encrypted data
	 * @throws Exception
	 */
	public static byte[] PBEencrypt(char[] password, byte[] plainText)
			throws Exception {

		// The RC4 key is the 32-byte SM3 digest of the password's bytes in the platform default
		// charset. The salt is written unencrypted ahead of the ciphertext and does not enter the
		// key.
		byte[] salt = new byte[8];
		Random r = new Random();
		r.nextBytes(salt);
		byte[] keyBytes = new byte[32];
		SM3Digest sm3 = new SM3Digest();
		sm3.update(new String(password).getBytes());
		sm3.digest(keyBytes);

		// Works on a copy because RC4.encrypt changes its buffer in place, which leaves the
		// caller's plainText untouched.
		byte[] encrypted = new byte[plainText.length];
		System.arraycopy(plainText, 0, encrypted, 0, plainText.length);
		RC4 rc4 = new RC4(keyBytes);
		rc4.encrypt(encrypted);
		byte[] cipherOut = new byte[salt.length + encrypted.length];
		System.arraycopy(salt, 0, cipherOut, 0, salt.length);
		System.arraycopy(encrypted, 0, cipherOut, salt.length, encrypted.length);
		return cipherOut;
	}

	/**
	 * @param plainText
	 *            8 bytes random salt+encrypted data
	 * @return clear data
	 * @throws Exception
	 */
	public static byte[] PBEdecrypt(char[] password, byte[] plainText)
			throws Exception {
		// Splits off the leading 8 bytes, derives the same key from the password, and XORs the
		// same keystream, since RC4 encryption is its own inverse. Input shorter than 8 bytes
		// throws NegativeArraySizeException.
		byte[] salt = new byte[8];
		byte[] inputcontent = new byte[plainText.length - 8];
		System.arraycopy(plainText, 0, salt, 0, 8);
		System.arraycopy(plainText, 8, inputcontent, 0, inputcontent.length);
		byte[] keyBytes = new byte[32];
		SM3Digest sm3 = new SM3Digest();
		sm3.update(new String(password).getBytes());
		sm3.digest(keyBytes);

		byte[] encrypted = new byte[inputcontent.length];
		System.arraycopy(inputcontent, 0, encrypted, 0, inputcontent.length);
		RC4 rc4 = new RC4(keyBytes);
		rc4.encrypt(encrypted);
		return encrypted;
	}

	/**
	 * HMAC block size in bytes for the SM3-based hmac.
	 */
	private static final int BLOCK_SIZE = 64;

	/**
	 * Computes H((K ^ opad) ‖ H((K ^ ipad) ‖ data)) with SM3, where K is the key zero-padded to 64
	 * bytes. A key longer than 64 bytes is first replaced by its 32-byte SM3 digest.
	 */
	public static byte[] hmac(byte[] key, byte[] data) {
		SM3Digest sm3 = new SM3Digest();
		byte[] ipad = new byte[BLOCK_SIZE];
		byte[] opad = new byte[BLOCK_SIZE];

		for (int i = 0; i < BLOCK_SIZE; i++) {
			ipad[i] = (byte) 0x36;
			opad[i] = (byte) 0x5C;
		}

		if (key.length > BLOCK_SIZE) {
			byte[] tmpKey;
			tmpKey = new byte[32];
			sm3.update(key);
			sm3.digest(tmpKey);
			key = tmpKey;
		}

		byte[] tk;
		tk = new byte[BLOCK_SIZE];
		System.arraycopy(key, 0, tk, 0, key.length);
		for (int i = key.length; i < BLOCK_SIZE; i++) {
			tk[i] = 0;
		}
		byte[] xor;
		xor = new byte[BLOCK_SIZE];
		for (int i = 0; i < BLOCK_SIZE; i++) {
			xor[i] = (byte) ((tk[i] ^ ipad[i]) & 0xFF);
		}
		byte[] quitPadSM3;
		quitPadSM3 = new byte[data.length + xor.length];
		System.arraycopy(xor, 0, quitPadSM3, 0, xor.length);
		System.arraycopy(data, 0, quitPadSM3, xor.length, data.length);
		byte[] sm31;
		sm31 = new byte[32];
		// The reset keeps anything left from hashing an oversized key out of the inner hash.
		sm3.reset();
		sm3.update(quitPadSM3);
		sm3.digest(sm31);
		for (int i = 0; i < BLOCK_SIZE; i++) {
			xor[i] = (byte) ((tk[i] ^ opad[i]) & 0xFF);
		}
		// The outer hash input is the 64-byte outer pad followed by the 32-byte inner digest, 96
		// bytes in total.
		quitPadSM3 = new byte[xor.length + sm31.length];
		System.arraycopy(xor, 0, quitPadSM3, 0, xor.length);
		System.arraycopy(sm31, 0, quitPadSM3, xor.length, sm31.length);
		byte[] hmac;

		hmac = new byte[32];
		sm3.reset();
		sm3.update(quitPadSM3);
		sm3.digest(hmac);
		return hmac;
	}

	/**
	 * compute hmac using the given digest algorithm
	 * 
	 * @param key
	 * @param data
	 * @param digestAlgo
	 * @throws Exception
	 */
	public static byte[] hmac(byte[] key, byte[] data, String digestAlgo)
			throws Exception {

		// Same construction with a named digest from the provider. The block is fixed at 64 bytes,
		// and the result is as long as the digest's own output.
		MessageDigest md = MessageDigest.getInstance(digestAlgo, "INFOSEC");
		byte[] ipad = new byte[64];
		byte[] opad = new byte[64];
		int i = 0;
		for (i = 0; i < 64; i++) {
			ipad[i] = 0x36;
			opad[i] = 0x5C;
		}

		// MessageDigest.digest resets the instance, so the inner hash starts clean after this
		// step.
		if (key.length > 64) {
			md.update(key);
			key = md.digest();
		}

		byte[] tk;
		tk = new byte[64];

		System.arraycopy(key, 0, tk, 0, key.length);

		for (i = key.length; i < 64; i++) {
			tk[i] = 0;
		}
		byte[] xor;

		xor = new byte[64];
		for (i = 0; i < 64; i++) {
			xor[i] = (byte) ((tk[i] ^ ipad[i]) & 0xFF);
		}
		byte[] quitPadSM3;
		quitPadSM3 = new byte[data.length + xor.length];
		System.arraycopy(xor, 0, quitPadSM3, 0, xor.length);
		System.arraycopy(data, 0, quitPadSM3, xor.length, data.length);
		byte[] sm31;
		md.reset();
		md.update(quitPadSM3);
		sm31 = md.digest();

		for (i = 0; i < 64; i++) {
			xor[i] = (byte) ((tk[i] ^ opad[i]) & 0xFF);
		}
		quitPadSM3 = new byte[xor.length + sm31.length];
		System.arraycopy(xor, 0, quitPadSM3, 0, xor.length);
		System.arraycopy(sm31, 0, quitPadSM3, xor.length, sm31.length);
		byte[] hmac;
		md.reset();
		md.update(quitPadSM3);
		hmac = md.digest();
		return hmac;
	}

	/**
	 * int converts to bytes
	 * 
	 * @param input
	 *            input integer.
	 * @return integer as bytes.
	 */
	public static byte[] intToBytes(int input) {
		// Little-endian, least significant byte first. Example: 0x01020304 gives 04 03 02 01.
		byte[] result = new byte[4];

		result[0] = (byte) (1 * input & 0xFF);
		result[1] = (byte) (input >> 8 & 0xFF);
		result[2] = (byte) (input >> 16 & 0xFF);
		result[3] = (byte) (input >> 24 & 0xFF);

		return result;
	}

	/**
	 * bytes converts to int
	 * 
	 * @param bytes
	 *            input bytes.
	 * @return int result.
	 */
	public static int bytesToInt(byte[] bytes) {
		// Reverses intToBytes by reading little-endian; it is meant for the 4 bytes that method
		// produces. Example: 04 03 02 01 gives 0x01020304.
		int result = 0;
		for (int i = 0; i < bytes.length; i++) {
			result += (bytes[i] & 0xFF) << i * 8;
		}
		return result;
	}

	/**
	 * Checks, in order: the CRL path is set and exists; its next-update time has not passed; its
	 * signature verifies under crt's public key; and secondCpSn is not listed. crt must therefore
	 * be the CRL issuer. Each failure throws a plain Exception; success returns the next-update
	 * date, which may be null, and a null date skips the expiry check.
	 */
	public static Date checkRevoke(String crlFile, X509Certificate crt,
			BigInteger secondCpSn) throws Exception {
		IHSM hsm = HSM.getInst(null);
		if (crlFile == null || crlFile.length() == 0) {
			throw new Exception("ARL file NOT set");
		}
		File file = new File(crlFile);
		if (!file.exists())
			throw new Exception("ARL file[" + crlFile + "] NOT found");
		X509CRL crl;
		CertificateFactory cf;
		cf = CertificateFactory.getInstance("X.509", "INFOSEC");
		crl = (X509CRL) cf.generateCRL(new FileInputStream(file));
		if (null != crl.getNextUpdate()
				&& crl.getNextUpdate().getTime() < System.currentTimeMillis())
			throw new Exception("the ARL is EXPIRED");
		if (!hsm.verify(crl.getTBSCertList(), crl.getSignature(),
				crt.getPublicKey(), crl.getSigAlgOID(),
				SM2Id.getVerifyId("CERT")))
			throw new Exception(
					"the ARL May NOT correct (verify signature failed)");

		if (crl.getRevokedCertificate(secondCpSn) != null)
			throw new Exception("ca is REVOKED by it's parent");
		return crl.getNextUpdate();
	}

	/**
	 * Check the validity periods of both certificates and the signature of
	 * the child certificate against the parent's public key.
	 * 
	 * @param child
	 *            Certificate to be checked.
	 * @param parent
	 *            Issuer certificate.
	 * @return 0 if valid, -1 if the child is outside its validity period, -2
	 *         if the parent is outside its validity period, -3 if the
	 *         signature does not verify.
	 * @throws Exception
	 *             Generic Exception.
	 */
	public static int certValid(X509Certificate child, X509Certificate parent)
			throws Exception {

		// Both windows exclude their ends, so a certificate is rejected at exactly notBefore or
		// notAfter. The child is checked first, so -1 wins when both certificates are out of
		// range.
		long current = System.currentTimeMillis();
		if (child.getNotBefore().getTime() >= current
				|| current >= child.getNotAfter().getTime())
			return -1;
		if (parent.getNotBefore().getTime() >= current
				|| current >= parent.getNotAfter().getTime())
			return -2;
		byte[] data = child.getTBSCertificate();
		byte[] signature = child.getSignature();
		PublicKey publicKey = parent.getPublicKey();
		String sigAlg = child.getSigAlgOID();
		IHSM hsm = HSM.getInst("");

		if (!hsm.verify(data, signature, publicKey, sigAlg,
				SM2Id.getVerifyId("CERT")))
			return -3;

		return 0;
	}


	/**
	 * SHA-1 is taken over the subject public key bit-string contents only, so the algorithm
	 * identifier does not affect the result.
	 */
	public static byte[] publicKeyHash(PublicKey pk) throws Exception{
		ByteArrayInputStream bin = new ByteArrayInputStream(pk.getEncoded());
		ASN1InputStream ain=new ASN1InputStream(bin);
		SubjectPublicKeyInfo pki=new SubjectPublicKeyInfo((ASN1Sequence)ain.readObject());

		MessageDigest md = MessageDigest.getInstance("SHA1", "INFOSEC");
		md.update(pki.getPublicKeyData().getBytes());
		return  md.digest();
	}
}
