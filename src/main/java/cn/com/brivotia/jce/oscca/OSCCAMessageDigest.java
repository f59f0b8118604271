/*
 * Hashes messages for SM2: without an identity the digest covers only the data, and with one it
 * first hashes ENTL‖ID‖a‖b‖Gx‖Gy‖xA‖yA into ZA and then hashes ZA‖data. SM3Digest uses the SM3
 * class for both steps, while SHADigest uses a named JCA algorithm from a fixed provider. The
 * curve parameters a, b, Gx and Gy are serialized once by the static block into abGxGy, which
 * every identity hash reuses.
 */
package cn.com.brivotia.jce.oscca;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public class OSCCAMessageDigest {

    /**
     * Filled once by the static block before any method can run.
     */
    private static byte abGxGy[];

    public OSCCAMessageDigest() {
    }

    public static byte[] SM3Digest(byte IDA[], byte daX[], byte daY[], byte dataInput[]) {
        byte[] result = null;
        if (IDA == null) {
            result = SM3.SM3Digest(dataInput);
        } else {
            byte[] ZA = SM3.SM3Digest(connect(IDA, daX, daY));
            result = SM3.SM3Digest(connect(ZA, dataInput));
        }
        return result;
    }

    public static byte[] SHADigest(String name, byte IDA[], byte daX[],
            byte daY[], byte dataInput[]) throws NoSuchAlgorithmException, NoSuchProviderException {
        MessageDigest digest = MessageDigest.getInstance(name, "INFOSEC");
        byte[] result = null;
        if (IDA == null) {
            result = digest.digest(dataInput);
        } else {
            byte[] message1 = connect(IDA, daX, daY);
            byte[] ZA = null;
            // For digest names not ending in "256", ZA is computed with SHA256 while the final
            // hash still uses the chosen algorithm. Reusing digest is possible because digest()
            // resets it.
            if (!name.endsWith("256")) {
                MessageDigest sha256 = MessageDigest.getInstance("SHA256", "INFOSEC");
                ZA = sha256.digest(message1);
            } else {
                ZA = digest.digest(message1);
            }
            result = digest.digest(connect(ZA, dataInput));
        }
        return result;
    }

    /**
     * Plain concatenation v1‖v2.
     */
    private static byte[] connect(byte v1[], byte v2[]) {
        byte tbs[] = new byte[v1.length + v2.length];
        System.arraycopy(v1, 0, tbs, 0, v1.length);
        System.arraycopy(v2, 0, tbs, v1.length, v2.length);
        return tbs;
    }

    private static byte[] connect(byte[] IDA, byte daX[], byte daY[]) {
        // ENTL is the ID length in bits as two big-endian bytes; a 16-byte ID gives 128, written
        // as 0x00 0x80. Only the low 16 bits are kept.
        int entl = IDA.length * 8;
        byte aIDA[] = {
            (byte) (entl >> 8 & 0xff), (byte) (entl & 0xff)
        };
        // daX and daY are appended as given, without padding.
        byte result[] = new byte[aIDA.length + IDA.length + abGxGy.length +
                daX.length + daY.length];
        System.arraycopy(aIDA, 0, result, 0, aIDA.length);
        System.arraycopy(IDA, 0, result, aIDA.length, IDA.length);
        int l = aIDA.length + IDA.length;
        System.arraycopy(abGxGy, 0, result, l, abGxGy.length);
        l = l + abGxGy.length;
        System.arraycopy(daX, 0, result, l, daX.length);
        l += daX.length;
        System.arraycopy(daY, 0, result, l, daY.length);
        return result;
    }

    static {
        // toByteArray can prepend a sign byte, and copying from index 1 drops it, so a and gy come
        // out as 32 bytes each. This expects 33-byte arrays for them, while b and gx are used as
        // given.
        byte aBytes[] = SM2Util.gma.toByteArray();
        byte a[] = new byte[32];
        System.arraycopy(aBytes, 1, a, 0, 32);
        byte b[] = SM2Util.gmb.toByteArray();
        byte gx[] = SM2Util.gmgx.toByteArray();
        byte gyBytes[] = SM2Util.gmgy.toByteArray();
        byte gy[] = new byte[32];
        System.arraycopy(gyBytes, 1, gy, 0, 32);
        abGxGy = new byte[32 + b.length + gx.length + 32];
        System.arraycopy(a, 0, abGxGy, 0, 32);
        System.arraycopy(b, 0, abGxGy, 32, b.length);
        int l = 32 + b.length;
        System.arraycopy(gx, 0, abGxGy, l, gx.length);
        l += gx.length;
        System.arraycopy(gy, 0, abGxGy, l, 32);
    }

    /**
     * Runs one SM3 digest without an ID and discards the result.
     */
    public static void main(String args[]) {
        SM3Digest(null, null, null, "11111111".getBytes());
    }

}
