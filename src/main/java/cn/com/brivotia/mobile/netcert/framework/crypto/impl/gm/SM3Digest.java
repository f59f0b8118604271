package cn.com.brivotia.mobile.netcert.framework.crypto.impl.gm;

/**
 * SM3杂凑（32字节摘要），digest之后自动复位。
 */
public class SM3Digest {

	private final org.bouncycastle.crypto.digests.SM3Digest digest = new org.bouncycastle.crypto.digests.SM3Digest();

	public void update(byte[] in) {
		digest.update(in, 0, in.length);
	}

	public void update(byte in) {
		digest.update(in);
	}

	public void update(byte[] in, int off, int len) {
		digest.update(in, off, len);
	}

	public void digest(byte[] out) {
		digest.doFinal(out, 0);
	}

	public void reset() {
		digest.reset();
	}
}
