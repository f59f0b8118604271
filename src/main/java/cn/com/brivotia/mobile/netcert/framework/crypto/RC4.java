/*
 * Implements the RC4 stream cipher. The constructor runs the key schedule over a 256-byte
 * permutation, and each output call advances two indices and yields one keystream byte. encrypt
 * XORs the keystream into the buffer in place, so decryption is the same call on a fresh instance
 * built from the same key.
 */
package cn.com.brivotia.mobile.netcert.framework.crypto;

public final class RC4 {
    private final byte[] sBox = new byte[256];
    private int posI, posJ;

    public RC4(byte[] key) {
        int keyLen = key.length;
        for (int i = 0; i < 256; i++) {
            sBox[i] = (byte)i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            // Masking with 0xFF turns the signed byte sum into an index from 0 to 255.
            j = (j + key[i % keyLen] + sBox[i]) & 0x000000FF;
            byte b = sBox[i];
            sBox[i] = sBox[j];
            sBox[j] = b;
        }
        this.posI = 0;
        this.posJ = 0;
    }

    public byte output() {
        posI = ( posI + 1 ) & 0xFF;
        posJ = ( posJ + sBox[posI] ) & 0xFF;
        byte b = sBox[posI];
        sBox[posI] = sBox[posJ];
        sBox[posJ] = b;
        int i = ( sBox[posI] + b ) & 0xFF;
        return sBox[i];
    }

    public void encrypt(byte[] buf) {
        for (int i = 0; i < buf.length; i++) {
            buf[i] = (byte)(buf[i] ^ output());
        }
    }

    public void encrypt(byte[] buf, int off, int len) {
        for (int i = off; i < off + len; i++) {
            buf[i] = (byte)(buf[i] ^ output());
        }
    }
    
    public static void main(String[] args) throws Exception {
    }
    
}
