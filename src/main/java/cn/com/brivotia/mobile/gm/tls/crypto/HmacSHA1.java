/*
 * Computes HMAC-SHA1 over data streamed in through the update overloads, using the standard inner
 * and outer pad construction. The constructor turns the key into one 64-byte block and feeds the
 * inner pad into the digest at once, so every update appends message bytes after it. doFinal
 * closes the inner hash, hashes the outer pad with that result, and feeds the inner pad again, so
 * one instance can MAC message after message.
 */
package cn.com.brivotia.mobile.gm.tls.crypto;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HmacSHA1 implements IHmac{
	private int blockSize = 64;
	private byte[] ipad = new byte[blockSize];
	private byte[] opad = new byte[blockSize];
	private MessageDigest md;
	private byte[] keyBlock;
	
	public HmacSHA1(byte[] key) throws NoSuchAlgorithmException{
		md = MessageDigest.getInstance("SHA1");
		for(int i=0;i<blockSize;i++){
			ipad[i] = 0x36;
			opad[i] = 0x5c;
		}
		// A key longer than the 64-byte block is replaced by its 20-byte SHA-1 hash; a shorter
		// key, or one of exactly 64 bytes, is used as is and zero-filled below.
		if(key.length > blockSize){
			md.update(key);
			key = md.digest();
			md.reset();
		}
		keyBlock = new byte[blockSize];
		System.arraycopy(key, 0, keyBlock, 0, key.length);
		for(int i=key.length;i<keyBlock.length;i++){
			keyBlock[i] = 0;
		}
		prepare();
	}

	/**
	 * Returns SHA1((key ^ opad) || SHA1((key ^ ipad) || message)); the digest must be reset after
	 * the inner hash so the outer hash starts empty.
	 */
	public byte[] doFinal() {
		byte[] pre = md.digest();
		md.reset();
		byte[] xpad = new byte[blockSize];
		for(int i=0;i<blockSize;i++){
			xpad[i] = (byte) ((keyBlock[i] ^ opad[i]) & 0xFF);
		}
		byte[] xor1 = new byte[pre.length + xpad.length];
		System.arraycopy(xpad, 0, xor1, 0, xpad.length);
		System.arraycopy(pre, 0, xor1, xpad.length, pre.length);
		md.update(xor1);
		byte[] result = md.digest();
		// Feeds the inner pad again for the next message; without it the next MAC would be
		// computed without the key.
		prepare();
		return result;
	}

	public void update(byte[] bs) {
		md.update(bs);
	}

	public void update(ByteBuffer byteBuffer) {
		md.update(byteBuffer);
	}
	
	public void update(byte[] input, int offset, int len) {
		md.update(input, offset, len);
	}

	private void prepare(){
		byte[] firstPadding = new byte[blockSize];
		for(int i=0;i<blockSize;i++){
			firstPadding[i] = (byte) ((keyBlock[i] ^ ipad[i]) & 0xFF);
		}
		md.update(firstPadding);
	}

}
