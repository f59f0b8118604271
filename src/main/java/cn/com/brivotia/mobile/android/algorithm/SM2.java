package cn.com.brivotia.mobile.android.algorithm;

import android.util.Base64;
import android.util.SparseArray;

import cn.com.brivotia.mobile.netcert.framework.crypto.impl.gm.SM2Impl;
import cn.com.brivotia.mobile.netcert.framework.crypto.impl.gm.SM2Util;
import cn.com.brivotia.mobile.netcert.framework.crypto.impl.gm.SM3Digest;

import java.io.IOException;

public class SM2 {

    /**
     * Hashes the signer's identity value with the supplied hash, so sign and verify must pass the
     * same public key or the digests differ.
     */
    private byte[] digestForSM2(byte[] pubKey, byte[] msg_hash) {

        // Stays all zero unless the key is longer than 64 bytes; a raw 64-byte key without a
        // leading byte is never copied.
        byte[] pubX = new byte[64];

        // Skips the first byte of a 65-byte key and keeps the 64 bytes of the two coordinates that
        // follow it.
        if (pubKey.length > 64)
            System.arraycopy(pubKey, 1, pubX, 0, 64);

        byte[] dgst = new byte[32];
        SM3Digest sm3 = new SM3Digest();

        // The user ID is fixed here, so a signature verifies only against a digest built with this
        // same ID.
        byte[] zval = SM2Util.getZA("1234567812345678".getBytes(), pubX);
        sm3.update(zval);
        sm3.update(msg_hash);
        sm3.digest(dgst);

        return dgst;
    }

    /**
     * Returns the corresponding plaintext data if the encrypted data is decrypted using the private key.
     * @param priv: private key
     * @param cipherText: encrypted data
     * @return String
     */
    public String decode(byte[] priv, byte[] cipherText) {
        // Returns the plaintext Base64-encoded without line breaks, or null when decryption
        // throws.
        try {
            // Uses the form without ASN.1 wrapping; a ciphertext made by encrypt with ASN
            // structure needs decrypt instead.
            byte[] ou = decryptWithoutASN(cipherText,priv);
            if (ou == null)
                return null;

            return Base64.encodeToString(ou, Base64.NO_WRAP);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the corresponding plaintext data if the encrypted data is decrypted using the private key.
     * @param cipherText: encrypted data
     * @param priv: private key
     * @return byte[]
     * @throws IOException
     */
    public byte[] decrypt(byte[] cipherText, byte[] priv) throws IOException {

        // Empty or null ciphertext yields null rather than an exception.
        if (cipherText == null || cipherText.length <= 0)
            return null;

        // Only a 32-byte private key is accepted; any other length returns null.
        if (priv == null || priv.length != 32)
            return null;

        return SM2Impl.decrypt(cipherText,priv);
    }

    /**
     * Returns the corresponding plaintext data if the encrypted data is decrypted using the private key.
     * @param cipherText: encrypted data
     * @param priv: private key
     * @return byte[]
     * @throws IOException
     */
    public byte[] decryptWithoutASN(byte[] cipherText, byte[] priv) throws IOException {

        // Same input checks as decrypt, so a null result can mean bad input as well as no
        // plaintext.
        if (cipherText == null || cipherText.length <= 0)
            return null;

        if (priv == null || priv.length != 32)
            return null;

        return SM2Impl.decryptWithoutASN(cipherText,priv);
    }

    /**
     * Encrypts the plaintext data with the public key and returns the Base64-encoded result.
     * @param plainText: plaintext data
     * @param pub: public key
     * @param withASN: whether the encrypted data uses the ASN structure
     * @return String
     */
    public String encode( byte[] pub,byte[] plainText, boolean withASN) {

        // Returns null when either path throws or the length checks give null.
        try {
            byte[] ou;
            if(withASN)
                ou = encrypt(plainText,pub);
            else
                ou = encryptWithoutASN(plainText,pub);
            if (ou == null)
                return null;

            return Base64.encodeToString(ou,Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Encrypts the plaintext data with the public key, with ASN structure.
     * @param plainText: plaintext data
     * @param pub: public key
     * @return byte[]
     * @throws IOException
     */
    public byte[] encrypt(byte[] plainText,  byte[] pub) throws IOException {

        if (plainText == null || plainText.length <= 0)
            return null;

        // Only a 65-byte public key is accepted, as produced by genKeyPair; other lengths return
        // null.
        if (pub == null || pub.length != 65)
            return null;

        return SM2Impl.encrypt(plainText, pub);
    }

    /**
     * Encrypts the plaintext data with the public key, without ASN structure.
     * @param plainText: plaintext data
     * @param pub: public key
     * @return byte[]
     * @throws IOException
     */
    public byte[] encryptWithoutASN(byte[] plainText, byte[] pub) throws IOException {

        if (plainText == null || plainText.length <= 0)
            return null;

        if (pub == null || pub.length != 65)
            return null;

        return SM2Impl.encryptWithoutASN(plainText,pub);
    }

    /**
     * Generates an SM2 asymmetric key pair.
     * **/
    public SparseArray<byte[]> genKeyPair(String tag) {
        return genKeyPair();
    }


    /**
     * Returns the SM2 signature value.
     * @param priv: private key
     * @param pubKey: public key
     * @param text_hash: hashed data
     * @return String
     */
    public String sign(byte[] priv,  byte[] pubKey, byte[] text_hash){
        // The text_hash is hashed again with the identity value, so callers pass the message hash,
        // not the final digest.
        byte[] dgst = digestForSM2(pubKey, text_hash);
        return Base64.encodeToString(SM2Impl.signHashWithoutASN(dgst, priv),Base64.NO_WRAP);
    }

    /**
     * Verifies the validity of a signature value.
     * @param pubKey: public key
     * @param text_hash: hashed data
     * @param sign: signature value
     * @return boolean
     */
    public boolean verify( byte[] pubKey, byte[] text_hash,byte[] sign){
        byte[] dgst = digestForSM2(pubKey, text_hash);
        return SM2Impl.verifyHashWithoutASN(dgst,sign, pubKey);
    }

    /**
     * Generates an SM2 asymmetric key pair.
     *
     * @return SparseArray<byte [ ]> public key returned if 1 is used as index, and private key returned if 0 is used
     */
    public SparseArray<byte[]> genKeyPair() {

        // Buffer sizes fix the key formats used elsewhere: 65-byte public keys and 32-byte private
        // keys.
        byte[] pub = new byte[65];
        byte[] priv = new byte[32];

        SM2Impl.genKeyPair(priv, pub);

        SparseArray<byte[]> result = new SparseArray<byte[]>(2);
        // Index 0 holds the private key and index 1 the public key.
        result.put(0,priv);
        result.put(1,pub);

        return result;
    }
}
