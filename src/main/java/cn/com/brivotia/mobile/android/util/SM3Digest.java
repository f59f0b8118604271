package cn.com.brivotia.mobile.android.util;

/**
 * SM3杂凑（32字节摘要）。
 */
public class SM3Digest {

    private final org.bouncycastle.crypto.digests.SM3Digest digest = new org.bouncycastle.crypto.digests.SM3Digest();

    public void update(byte[] in) {
        digest.update(in, 0, in.length);
    }

    /** 输出32字节摘要到out，并复位 */
    public void digest(byte[] out) {
        digest.doFinal(out, 0);
    }
}
