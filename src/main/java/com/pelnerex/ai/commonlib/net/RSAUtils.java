/*
 * Builds a private key from the Base64 PKCS8 text on every call and returns a one-line Base64
 * signature of the given bytes.
 */
package com.pelnerex.ai.commonlib.net;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 请求签名：商户私钥（PKCS8，Base64）做 SHA256withRSA，结果Base64
 */
public class RSAUtils {

    public static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    public static String sign(byte[] data, String privateKey) throws Exception {
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        // Throws if the text is not valid Base64 PKCS8 RSA key data; such failures reach the
        // caller as Exception.
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(key);
        signature.update(data);
        // NO_WRAP keeps the signature on one line with no trailing newline, so it can go straight
        // into a header or field.
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
