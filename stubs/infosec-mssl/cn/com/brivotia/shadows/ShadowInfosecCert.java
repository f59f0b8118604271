/*
 * Stands in for the native methods of InfosecCert in libInfosecMSSL (not to be had): the
 * certificate container. Key pairs (SM2 on sm2p256v1, or RSA) are made for a PKCS#10 request and
 * kept under the PIN until the issued certificate is imported for an alias; the PIN has a retry
 * count. The dual-certificate import (paired mode, which CertAndTokenManager refuses) and the
 * calls no Java code makes (symmetric cipher, hash, HMAC, PFX, P10 public key) have no body.
 */
package cn.com.brivotia.shadows;

import cn.com.brivotia.mobile.android.cert.InfosecCert;
import cn.com.brivotia.mobile.netcert.framework.crypto.impl.gm.SM2Impl;

import java.io.ByteArrayInputStream;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.crypto.Cipher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static cn.com.brivotia.shadows.NativeStore.CERTS;
import static cn.com.brivotia.shadows.NativeStore.PENDING;

/**
 * Key pairs from createP10Native wait in PENDING under the Base64 of their SubjectPublicKeyInfo.
 * importCertNative decodes the Base64 certificate bundle and moves the first pending container
 * whose key matches into CERTS under the alias; importing under a used alias replaces the old
 * container. That certificate goes first in the stored chain, and the rest keep their order. Calls
 * that need the private key open it with the PIN, so each costs a try on the retry count; a
 * missing alias gives null, false or -1. getCertNative ignores its index and returns the whole
 * chain, and getEncryptCertNative returns the chain's first certificate. Public keys come out as
 * the 65-byte uncompressed SM2 point or the RSA SubjectPublicKeyInfo. sm2Private pads or trims the
 * scalar to exactly 32 bytes, dropping the sign byte that BigInteger may add.
 */
@Implements(value = InfosecCert.class, isInAndroidSdk = false)
public class ShadowInfosecCert {

    @Implementation
    protected String createP10Native(String dn, String pin, String alg, int len, boolean checkPIN) {
        synchronized (NativeStore.class) {
            try {
                KeyPair keyPair = Pki.generate(alg, len);
                NativeStore.CertContainer c = new NativeStore.CertContainer();
                c.keyAlg = Pki.isRsa(alg) ? "RSA" : "SM2";
                c.publicKey = keyPair.getPublic().getEncoded();
                c.privateKey = new NativeStore.Guarded(keyPair.getPrivate().getEncoded(), pin);
                PENDING.put(Pki.b64(c.publicKey), c);
                return Pki.b64(Pki.p10(dn, keyPair, alg));
            } catch (Exception e) {
                NativeStore.error(0x0A000001, "create P10 failed", String.valueOf(e));
                return null;
            }
        }
    }

    @Implementation
    protected boolean importCertNative(String p7b, String alias) {
        synchronized (NativeStore.class) {
            try {
                Collection<? extends Certificate> certs = CertificateFactory.getInstance("X.509", Pki.BC)
                        .generateCertificates(new ByteArrayInputStream(Pki.unb64(p7b)));
                List<String> chain = new ArrayList<String>();
                NativeStore.CertContainer container = null;
                for (Certificate cert : certs) {
                    String key = Pki.b64(cert.getPublicKey().getEncoded());
                    if (container == null && PENDING.containsKey(key)) {
                        container = PENDING.remove(key);
                        chain.add(0, Pki.b64(cert.getEncoded()));
                    } else {
                        chain.add(Pki.b64(cert.getEncoded()));
                    }
                }
                if (container == null) {
                    NativeStore.error(0x0A000002, "no key for the certificate", alias);
                    return false;
                }
                container.certs = chain.toArray(new String[0]);
                CERTS.put(alias, container);
                return true;
            } catch (Exception e) {
                NativeStore.error(0x0A000003, "import certificate failed", String.valueOf(e));
                return false;
            }
        }
    }

    @Implementation
    protected boolean checkCertExistNative(String alias) {
        synchronized (NativeStore.class) {
            return CERTS.containsKey(alias);
        }
    }

    @Implementation
    protected String[] getCertNative(String alias, int index) {
        synchronized (NativeStore.class) {
            NativeStore.CertContainer c = CERTS.get(alias);
            return c == null ? null : c.certs.clone();
        }
    }

    @Implementation
    protected String[] getCertsNative() {
        synchronized (NativeStore.class) {
            List<String> all = new ArrayList<String>();
            for (NativeStore.CertContainer c : CERTS.values()) {
                all.add(c.certs[0]);
            }
            return all.toArray(new String[0]);
        }
    }

    @Implementation
    protected String[] getAliasNative() {
        synchronized (NativeStore.class) {
            return CERTS.keySet().toArray(new String[0]);
        }
    }

    @Implementation
    protected boolean deleteCertNative(String alias) {
        synchronized (NativeStore.class) {
            return CERTS.remove(alias) != null;
        }
    }

    @Implementation
    protected boolean clearDataNative(String alias) {
        synchronized (NativeStore.class) {
            CERTS.remove(alias);
            return true;
        }
    }

    @Implementation
    protected int checkPINNative(String pin, String alias) {
        synchronized (NativeStore.class) {
            NativeStore.CertContainer c = CERTS.get(alias);
            if (c == null) {
                NativeStore.error(0x0A000004, "no certificate", alias);
                return -1;
            }
            return c.privateKey.check(pin);
        }
    }

    @Implementation
    protected boolean changePINNative(String oldPin, String newPin, String alias) {
        synchronized (NativeStore.class) {
            NativeStore.CertContainer c = CERTS.get(alias);
            byte[] key = c == null ? null : c.privateKey.open(oldPin);
            if (key == null) {
                return false;
            }
            c.privateKey.protect(key, newPin);
            return true;
        }
    }

    /**
     * 0 subject DN, 1 issuer DN, 2 serial number (hex), 3 not before, 4 not after, 5 public key
     * algorithm, 8 signature algorithm name.
     */
    @Implementation
    protected String getCertInfoNative(String certB64, int field) {
        if (certB64 == null) {
            return null;
        }
        try {
            X509Certificate cert = Pki.cert(certB64);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            switch (field) {
                case 0:
                    return cert.getSubjectX500Principal().getName();
                case 1:
                    return cert.getIssuerX500Principal().getName();
                case 2:
                    return cert.getSerialNumber().toString(16);
                case 3:
                    return format.format(cert.getNotBefore());
                case 4:
                    return format.format(cert.getNotAfter());
                case 5:
                    return Pki.isSm2(cert.getPublicKey()) ? "SM2" : "RSA";
                case 8:
                    return cert.getSigAlgName();
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected String getPublicKeyNative(String alias) {
        synchronized (NativeStore.class) {
            NativeStore.CertContainer c = CERTS.get(alias);
            try {
                return c == null ? null : Pki.b64(Pki.rawPublicKey(Pki.publicKey(c.keyAlg, c.publicKey)));
            } catch (Exception e) {
                return null;
            }
        }
    }

    @Implementation
    protected byte[] getPublicKeyWithCertNative(String certB64) {
        try {
            return Pki.rawPublicKey(Pki.cert(certB64).getPublicKey());
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected String getEncryptCertNative(String alias) {
        synchronized (NativeStore.class) {
            NativeStore.CertContainer c = CERTS.get(alias);
            return c == null ? null : c.certs[0];
        }
    }

    @Implementation
    protected byte[] certEncryptDataNative(String certB64, byte[] message) {
        try {
            return encrypt(Pki.cert(certB64).getPublicKey(), message);
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected byte[] sm2EncryptDataNative(byte[] pubKey, byte[] message) {
        try {
            return SM2Impl.encrypt(message, pubKey);
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected byte[] certDecryptCipherNative(String alias, String pin, byte[] cipher, boolean hasASN) {
        synchronized (NativeStore.class) {
            NativeStore.CertContainer c = CERTS.get(alias);
            byte[] key = c == null ? null : c.privateKey.open(pin);
            if (key == null) {
                return null;
            }
            try {
                return decrypt(c.keyAlg, key, cipher, hasASN);
            } catch (Exception e) {
                NativeStore.error(0x0A000005, "decrypt failed", String.valueOf(e));
                return null;
            }
        }
    }

    static byte[] encrypt(PublicKey key, byte[] message) throws Exception {
        if (Pki.isSm2(key)) {
            return SM2Impl.encrypt(message, Pki.rawPublicKey(key));
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", Pki.BC);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(message);
    }

    static byte[] decrypt(String keyAlg, byte[] pkcs8, byte[] cipherText, boolean hasASN) throws Exception {
        if (Pki.isRsa(keyAlg)) {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", Pki.BC);
            cipher.init(Cipher.DECRYPT_MODE, Pki.privateKey(keyAlg, pkcs8));
            return cipher.doFinal(cipherText);
        }
        byte[] d = sm2Private(keyAlg, pkcs8);
        return hasASN ? SM2Impl.decrypt(cipherText, d) : SM2Impl.decryptWithoutASN(cipherText, d);
    }

    /** 32-byte SM2 private key */
    static byte[] sm2Private(String keyAlg, byte[] pkcs8) throws Exception {
        java.math.BigInteger d = ((java.security.interfaces.ECPrivateKey) Pki.privateKey(keyAlg, pkcs8)).getS();
        byte[] b = d.toByteArray();
        byte[] out = new byte[32];
        if (b.length > 32) {
            System.arraycopy(b, b.length - 32, out, 0, 32);
        } else {
            System.arraycopy(b, 0, out, 32 - b.length, b.length);
        }
        return out;
    }
}
