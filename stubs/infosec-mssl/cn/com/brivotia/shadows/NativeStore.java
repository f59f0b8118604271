/*
 * Stands in for the key store of the native library libInfosecMSSL (not to be had): the keys,
 * certificates and OTP seeds that the library keeps on the device, each private key and seed
 * encrypted under its PIN (SM3-derived SM4 key), with a PIN retry counter per container.
 * Kept in memory for the process; cleared between Robolectric tests.
 */
package cn.com.brivotia.shadows;

import cn.com.brivotia.mobile.android.IMSError;
import cn.com.brivotia.mobile.android.algorithm.SM4;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bouncycastle.crypto.digests.SM3Digest;

/**
 * Static state that the shadows share under a lock on NativeStore.class: containers by alias, key
 * pairs awaiting a certificate, and OTP tokens. Guarded hashes the salt, the PIN and a tag byte
 * with SM3. Tag 1 gives the stored PIN hash, and tag 2 gives the SM4 key (first 16 bytes) and IV
 * (last 16). A right PIN resets the count to five, and a wrong one lowers it.
 */
final class NativeStore {

    /** PIN尝试次数上限 */
    static final int MAX_RETRY = 5;

    /** checkPIN/verifyPIN 成功时的返回值 */
    static final int PIN_OK = 10000;

    /** A PIN-guarded secret: a private key (PKCS#8) or an OTP seed. */
    static final class Guarded {
        final byte[] salt = new byte[16];
        byte[] pinHash;
        byte[] secret;
        int retries = MAX_RETRY;

        Guarded(byte[] plain, String pin) {
            RANDOM.nextBytes(salt);
            protect(plain, pin);
        }

        void protect(byte[] plain, String pin) {
            pinHash = sm3(salt, pin.getBytes(), new byte[]{1});
            byte[] k = sm3(salt, pin.getBytes(), new byte[]{2});
            secret = new SM4().encryptCBC(plain, Arrays.copyOf(k, 16), Arrays.copyOfRange(k, 16, 32));
        }

        /** PIN check with the retry count: PIN_OK, the tries left, 0 when locked. */
        int check(String pin) {
            if (retries <= 0) {
                return 0;
            }
            if (pin != null && MessageDigest.isEqual(pinHash, sm3(salt, pin.getBytes(), new byte[]{1}))) {
                retries = MAX_RETRY;
                return PIN_OK;
            }
            retries--;
            return retries;
        }

        /** The secret for a right PIN (counted like check), else null with IMSError set. */
        byte[] open(String pin) {
            int r = check(pin);
            if (r != PIN_OK) {
                error(r == 0 ? 0x0A00000F : 0x0A000024, r == 0 ? "PIN locked" : "PIN incorrect", "tries left " + r);
                return null;
            }
            byte[] k = sm3(salt, pin.getBytes(), new byte[]{2});
            return new SM4().decryptCBC(secret, Arrays.copyOf(k, 16), Arrays.copyOfRange(k, 16, 32));
        }
    }

    /** A certificate container: key pair and certificates of one alias. */
    static final class CertContainer {
        String keyAlg;
        byte[] publicKey;   // X.509 SubjectPublicKeyInfo
        Guarded privateKey; // PKCS#8
        String[] certs;     // Base64 DER, the user's certificate first
    }

    /** An OTP token: its SM2 transport key pair and the seed under the PIN. */
    static final class Token {
        final byte[] priv = new byte[32];
        final byte[] pub = new byte[65];
        Guarded seed;
    }

    static final SecureRandom RANDOM = new SecureRandom();
    static final Map<String, CertContainer> CERTS = new LinkedHashMap<String, CertContainer>();
    /** key pairs made for a P10, waiting for their certificate (by Base64 public key) */
    static final Map<String, CertContainer> PENDING = new LinkedHashMap<String, CertContainer>();
    static final Map<String, Token> TOKENS = new LinkedHashMap<String, Token>();
    static String deviceId;
    static boolean output;

    static synchronized void reset() {
        CERTS.clear();
        PENDING.clear();
        TOKENS.clear();
        deviceId = null;
        output = false;
    }

    static void error(int code, String message, String detail) {
        IMSError.errCode = code;
        IMSError.errMessage = message;
        IMSError.errDetail = detail;
    }

    static byte[] sm3(byte[]... parts) {
        SM3Digest d = new SM3Digest();
        for (byte[] p : parts) {
            d.update(p, 0, p.length);
        }
        byte[] out = new byte[32];
        d.doFinal(out, 0);
        return out;
    }

    private NativeStore() {
    }
}
