/*
 * Each call hashes the array with a new SM3Digest into 32 bytes, keeping no state between calls.
 */
package cn.com.brivotia.mobile.android.algorithm;

import cn.com.brivotia.mobile.android.util.SM3Digest;

/**
 * SM3杂凑算法。
 */
public class SM3 {

    public byte[] digest(byte[] data) {
        SM3Digest sm3 = new SM3Digest();
        sm3.update(data);
        byte[] out = new byte[32];
        sm3.digest(out);
        return out;
    }
}
