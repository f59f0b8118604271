/*
 * Both directions go through cbc, which builds a new padded CBC cipher for every call. The key and
 * the IV must each be 16 bytes, SM4's key and block size, or init throws.
 */
package cn.com.brivotia.mobile.android.algorithm;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * SM4分组密码，CBC模式，PKCS#7填充。出错时返回null。
 */
public class SM4 {

    public byte[] encryptCBC(byte[] data, byte[] key, byte[] iv) {
        return cbc(true, data, key, iv);
    }

    public byte[] decryptCBC(byte[] data, byte[] key, byte[] iv) {
        return cbc(false, data, key, iv);
    }

    private byte[] cbc(boolean encrypt, byte[] data, byte[] key, byte[] iv) {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()));
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
        // getOutputSize is an upper bound, and during decryption it still counts the padding to be
        // removed, so the result is trimmed to the bytes actually written.
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int len = cipher.processBytes(data, 0, data.length, out, 0);
        try {
            len += cipher.doFinal(out, len);
        } catch (InvalidCipherTextException e) {
            e.printStackTrace();
            // Bad padding or a bad length on decryption ends up here as null; a wrong key or IV
            // size still throws from init.
            return null;
        }
        byte[] result = new byte[len];
        System.arraycopy(out, 0, result, 0, len);
        return result;
    }
}
