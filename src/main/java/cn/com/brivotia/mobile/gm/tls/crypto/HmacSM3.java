/*
 * Computes HMAC over SM3 with the same inner and outer pad construction as the SHA-1 variant,
 * where each SM3 digest fills a 32-byte array the caller supplies. The constructor builds the key
 * block and feeds the inner pad at once. update calls add message bytes. doFinal returns the
 * 32-byte MAC and feeds the inner pad again, so a run of updates followed by one doFinal can
 * repeat on the same instance.
 */
package cn.com.brivotia.mobile.gm.tls.crypto;

import cn.com.brivotia.mobile.netcert.framework.crypto.impl.gm.SM3Digest;

import java.nio.ByteBuffer;

public class HmacSM3 implements IHmac {

	private int blockSize = 64;
	private byte[] ipad = new byte[blockSize];
	private byte[] opad = new byte[blockSize];
	private SM3Digest md;
	private byte[] keyBlock;

	public HmacSM3(byte[] key) {
		md = new SM3Digest();
		for (int i = 0; i < blockSize; i++) {
			ipad[i] = 0x36;
			opad[i] = 0x5c;
		}
		// A key longer than the block is hashed down to 32 bytes before it is zero-padded to 64.
		if (key.length > blockSize) {
			byte[] out = new byte[32];
			md.update(key);
			md.digest(out);
			md.reset();
			key = out;
		}
		keyBlock = new byte[blockSize];
		System.arraycopy(key, 0, keyBlock, 0, key.length);
		for (int i = key.length; i < keyBlock.length; i++) {
			keyBlock[i] = 0;
		}
		prepare();
	}

	public byte[] doFinal() {
		byte[] pre = new byte[32];
		md.digest(pre);
		md.reset();
		byte[] xpad = new byte[blockSize];
		for (int i = 0; i < blockSize; i++) {
			xpad[i] = (byte) ((keyBlock[i] ^ opad[i]) & 0xFF);
		}
		// Outer input is the 64-byte outer pad followed by the 32-byte inner hash, 96 bytes in
		// all.
		byte[] xor1 = new byte[32 + xpad.length];
		System.arraycopy(xpad, 0, xor1, 0, xpad.length);
		System.arraycopy(pre, 0, xor1, xpad.length, 32);
		md.update(xor1);
		byte[] result = new byte[32];
		md.digest(result);
		prepare();
		return result;
	}

	public void update(byte[] bs) {
		md.update(bs);
	}

	public void update(ByteBuffer byteBuffer) {
		// Feeds the buffer one byte at a time and consumes every remaining byte, so its position
		// ends at its limit.
		int limit = byteBuffer.remaining();
		for (int i = 0; i < limit; i++) {
			md.update(byteBuffer.get());
		}
	}

	public void update(byte[] input, int offset, int len) {
		md.update(input, offset, len);
	}

	private void prepare() {
		byte[] firstPadding = new byte[blockSize];
		for (int i = 0; i < blockSize; i++) {
			firstPadding[i] = (byte) ((keyBlock[i] ^ ipad[i]) & 0xFF);
		}
		md.update(firstPadding);
	}

}
