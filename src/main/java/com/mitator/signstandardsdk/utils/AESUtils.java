/*
 * Callers derive a key with getKey and an IV with getIv, then pass both to aesEncipherString or
 * decryptString. A round trip only succeeds when both sides use the same key and IV pair.
 */
package com.mitator.signstandardsdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求报文加解密：AES/CBC/PKCS5Padding，密文为 Base64。
 * 密钥为种子字符串的 MD5（16 字节），向量为种子字符串的 UTF-8 字节，不足 16 位补 0、超出截断。
 */
public class AESUtils {

    public static byte[] getKey(String seed) throws Exception {
        // An MD5 digest is always 16 bytes, so the key is AES-128 whatever the seed length.
        return MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] getIv(String seed) {
        return Arrays.copyOf(seed.getBytes(StandardCharsets.UTF_8), 16);
    }

    public static String aesEncipherString(byte[] key, byte[] iv, String content) throws Exception {
        // A new Cipher is created on every call, so concurrent calls share no cipher state.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decryptString(byte[] key, byte[] iv, String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
