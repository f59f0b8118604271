package cn.com.brivotia.mobile.gm.tls.crypto;

import java.nio.ByteBuffer;

/**
 * 消息认证码（HMAC）的统一接口。
 */
public interface IHmac {

	byte[] doFinal();

	void update(byte[] bs);

	void update(ByteBuffer byteBuffer);

	void update(byte[] input, int offset, int len);
}
