package cn.com.brivotia.mobile.netcert.framework.crypto.impl.gm;

import cn.com.brivotia.math.ec.ECPoint;

import java.math.BigInteger;

/**
 * SM2工具：Z值、点的编码与解码、密钥派生函数KDF（GM/T 0003）。
 */
public class SM2Util {

	public static final int SM2_SIZE = 32;

	/**
	 * Z = SM3(ENTL || ID || a || b || xG || yG || xA || yA)
	 * @param id 签名者标识
	 * @param pub 公钥，64字节（x||y）或65字节（04||x||y）
	 */
	public static byte[] getZA(byte[] id, byte[] pub) {
		int off = pub.length == 65 ? 1 : 0;
		SM3Digest sm3 = new SM3Digest();
		int entl = id.length * 8;
		sm3.update((byte) (entl >> 8));
		sm3.update((byte) entl);
		sm3.update(id);
		sm3.update(toBytes(SM2GMParameter.gma));
		sm3.update(toBytes(SM2GMParameter.gmb));
		sm3.update(toBytes(SM2GMParameter.gmgx));
		sm3.update(toBytes(SM2GMParameter.gmgy));
		sm3.update(pub, off, 64);
		byte[] z = new byte[32];
		sm3.digest(z);
		return z;
	}

	/** 未压缩编码：04 || x || y，共65字节 */
	public static byte[] point2octect(ECPoint p) {
		byte[] out = new byte[65];
		out[0] = 0x04;
		System.arraycopy(toBytes(p.getX().toBigInteger()), 0, out, 1, SM2_SIZE);
		System.arraycopy(toBytes(p.getY().toBigInteger()), 0, out, 1 + SM2_SIZE, SM2_SIZE);
		return out;
	}

	/** 把点的x、y坐标分别写入32字节的x、y */
	public static void point2octect(ECPoint p, byte[] x, byte[] y) {
		System.arraycopy(toBytes(p.getX().toBigInteger()), 0, x, 0, SM2_SIZE);
		System.arraycopy(toBytes(p.getY().toBigInteger()), 0, y, 0, SM2_SIZE);
	}

	/** 解码65字节（04||x||y）或64字节（x||y）的点 */
	public static ECPoint octect2point(byte[] b) {
		int off = b.length == 65 ? 1 : 0;
		byte[] x = new byte[SM2_SIZE];
		byte[] y = new byte[SM2_SIZE];
		System.arraycopy(b, off, x, 0, SM2_SIZE);
		System.arraycopy(b, off + SM2_SIZE, y, 0, SM2_SIZE);
		return SM2GMParameter.gmec256.createPoint(new BigInteger(1, x), new BigInteger(1, y), false);
	}

	/** 密钥派生函数，输出klen字节 */
	public static byte[] kdf(byte[] z, int klen) {
		byte[] out = new byte[klen];
		byte[] block = new byte[32];
		SM3Digest sm3 = new SM3Digest();
		int ct = 1;
		for (int off = 0; off < klen; off += 32, ct++) {
			sm3.update(z);
			sm3.update((byte) (ct >> 24));
			sm3.update((byte) (ct >> 16));
			sm3.update((byte) (ct >> 8));
			sm3.update((byte) ct);
			sm3.digest(block);
			System.arraycopy(block, 0, out, off, Math.min(32, klen - off));
		}
		return out;
	}

	/** 大整数的32字节定长无符号编码 */
	static byte[] toBytes(BigInteger v) {
		byte[] b = v.toByteArray();
		byte[] out = new byte[SM2_SIZE];
		if (b.length > SM2_SIZE) {
			System.arraycopy(b, b.length - SM2_SIZE, out, 0, SM2_SIZE);
		} else {
			System.arraycopy(b, 0, out, SM2_SIZE - b.length, b.length);
		}
		return out;
	}
}
