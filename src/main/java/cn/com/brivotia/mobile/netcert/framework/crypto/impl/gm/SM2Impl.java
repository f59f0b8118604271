package cn.com.brivotia.mobile.netcert.framework.crypto.impl.gm;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.math.ec.ECPoint;

/**
 * SM2运算（GM/T 0003）。私钥为32字节，公钥为65字节（04||x||y）。
 * 密文不带ASN.1时为 C1||C3||C2；带ASN.1时为 SEQUENCE{x, y, C3, C2}（GM/T 0009）。
 * 签名不带ASN.1时为 r||s，各32字节。
 */
public class SM2Impl {

	private static final X9ECParameters X9 = GMNamedCurves.getByName("sm2p256v1");
	private static final ECDomainParameters DOMAIN = new ECDomainParameters(X9.getCurve(), X9.getG(), X9.getN());
	private static final SecureRandom RANDOM = new SecureRandom();

	public static void genKeyPair(byte[] priv, byte[] pub) {
		BigInteger d;
		do {
			d = new BigInteger(256, RANDOM);
		} while (d.signum() == 0 || d.compareTo(X9.getN().subtract(BigInteger.ONE)) >= 0);
		System.arraycopy(SM2Util.toBytes(d), 0, priv, 0, 32);
		System.arraycopy(X9.getG().multiply(d).normalize().getEncoded(false), 0, pub, 0, 65);
	}

	public static byte[] encryptWithoutASN(byte[] plain, byte[] pub) throws IOException {
		SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
		engine.init(true, new ParametersWithRandom(publicKey(pub), RANDOM));
		try {
			return engine.processBlock(plain, 0, plain.length);
		} catch (InvalidCipherTextException e) {
			throw new IOException(e);
		}
	}

	public static byte[] decryptWithoutASN(byte[] cipher, byte[] priv) throws IOException {
		SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
		engine.init(false, new ECPrivateKeyParameters(new BigInteger(1, priv), DOMAIN));
		try {
			return engine.processBlock(cipher, 0, cipher.length);
		} catch (InvalidCipherTextException e) {
			throw new IOException(e);
		}
	}

	public static byte[] encrypt(byte[] plain, byte[] pub) throws IOException {
		byte[] raw = encryptWithoutASN(plain, pub);
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(raw, 1, 33))));
		v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(raw, 33, 65))));
		v.add(new DEROctetString(Arrays.copyOfRange(raw, 65, 97)));
		v.add(new DEROctetString(Arrays.copyOfRange(raw, 97, raw.length)));
		return new DERSequence(v).getEncoded("DER");
	}

	public static byte[] decrypt(byte[] cipher, byte[] priv) throws IOException {
		ASN1Sequence seq;
		try {
			seq = ASN1Sequence.getInstance(cipher);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
		byte[] c3 = ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets();
		byte[] c2 = ASN1OctetString.getInstance(seq.getObjectAt(3)).getOctets();
		byte[] raw = new byte[65 + c3.length + c2.length];
		raw[0] = 0x04;
		System.arraycopy(SM2Util.toBytes(ASN1Integer.getInstance(seq.getObjectAt(0)).getValue()), 0, raw, 1, 32);
		System.arraycopy(SM2Util.toBytes(ASN1Integer.getInstance(seq.getObjectAt(1)).getValue()), 0, raw, 33, 32);
		System.arraycopy(c3, 0, raw, 65, c3.length);
		System.arraycopy(c2, 0, raw, 65 + c3.length, c2.length);
		return decryptWithoutASN(raw, priv);
	}

	/**
	 * 对杂凑值e = SM3(Z||M)签名，返回 r||s。
	 */
	public static byte[] signHashWithoutASN(byte[] hash, byte[] priv) {
		BigInteger n = X9.getN();
		BigInteger d = new BigInteger(1, priv);
		BigInteger e = new BigInteger(1, hash);
		BigInteger r, s;
		do {
			BigInteger k;
			do {
				k = new BigInteger(256, RANDOM).mod(n);
			} while (k.signum() == 0);
			BigInteger x1 = X9.getG().multiply(k).normalize().getAffineXCoord().toBigInteger();
			r = e.add(x1).mod(n);
			if (r.signum() == 0 || r.add(k).equals(n)) {
				continue;
			}
			s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
			if (s.signum() != 0) {
				break;
			}
		} while (true);
		byte[] out = new byte[64];
		System.arraycopy(SM2Util.toBytes(r), 0, out, 0, 32);
		System.arraycopy(SM2Util.toBytes(s), 0, out, 32, 32);
		return out;
	}

	/**
	 * 用公钥验证杂凑值e的签名 r||s。
	 */
	public static boolean verifyHashWithoutASN(byte[] hash, byte[] sign, byte[] pub) {
		if (sign == null || sign.length != 64) {
			return false;
		}
		BigInteger n = X9.getN();
		BigInteger r = new BigInteger(1, Arrays.copyOfRange(sign, 0, 32));
		BigInteger s = new BigInteger(1, Arrays.copyOfRange(sign, 32, 64));
		if (r.signum() == 0 || r.compareTo(n) >= 0 || s.signum() == 0 || s.compareTo(n) >= 0) {
			return false;
		}
		BigInteger t = r.add(s).mod(n);
		if (t.signum() == 0) {
			return false;
		}
		ECPoint pa = publicKey(pub).getQ();
		BigInteger x1 = X9.getG().multiply(s).add(pa.multiply(t)).normalize().getAffineXCoord().toBigInteger();
		return new BigInteger(1, hash).add(x1).mod(n).equals(r);
	}

	private static ECPublicKeyParameters publicKey(byte[] pub) {
		return new ECPublicKeyParameters(X9.getCurve().decodePoint(pub), DOMAIN);
	}
}
