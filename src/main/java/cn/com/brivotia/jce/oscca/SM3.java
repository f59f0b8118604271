/*
 * One-shot hash: the whole array goes into a fresh BouncyCastle digest, and the 32-byte result is
 * returned.
 */
package cn.com.brivotia.jce.oscca;

import org.bouncycastle.crypto.digests.SM3Digest;

/**
 * SM3杂凑算法。
 */
public class SM3 {

    public static byte[] SM3Digest(byte[] data) {
        SM3Digest digest = new SM3Digest();
        digest.update(data, 0, data.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }
}
