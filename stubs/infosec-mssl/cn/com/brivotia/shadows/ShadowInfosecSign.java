/*
 * Stands in for the native methods of InfosecSign in libInfosecMSSL (not to be had): signatures
 * with the container's key (SM3withSM2 with the ID 1234567812345678, or SHA256withRSA), PKCS#7
 * SignedData around them, their verification, and digital envelopes (an SM4-CBC content key
 * wrapped with SM2 or RSA for the recipient's certificate, as a PKCS#7 EnvelopedData).
 * The collaborative variant signs with the local key (see ShadowJointer).
 */
package cn.com.brivotia.shadows;

import cn.com.brivotia.mobile.android.Jointer;
import cn.com.brivotia.mobile.android.algorithm.SM4;
import cn.com.brivotia.mobile.android.sign.InfosecSign;
import cn.com.brivotia.mobile.netcert.framework.crypto.impl.gm.SM2Impl;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientIdentifier;
import org.bouncycastle.asn1.cms.RecipientInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static cn.com.brivotia.shadows.NativeStore.CERTS;

/**
 * Every call that uses the container's key opens it with the PIN first, so each costs a try on the
 * retry count. The signature algorithm, OID, encryption algorithm and useEncCert arguments are all
 * ignored, and externalOpenEnvelopeNative also ignores encCert. signHashNative signs a given
 * digest. For SM2 it DER-encodes the 64-byte r||s as a SEQUENCE of two INTEGERs; for RSA it signs
 * a SHA-256 DigestInfo with NONEwithRSA, whatever hashAlg says. Envelopes draw a random 16-byte
 * SM4 key and IV, wrap the key for the certificate's public key, and carry the IV as the algorithm
 * parameter. openWith reads only the first recipient. makeEnvelopeNative seals to the container's
 * own first certificate. Verification returns a JSON text with the signer's subject and the Base64
 * content, or an empty string on any failure.
 */
@Implements(value = InfosecSign.class, isInAndroidSdk = false)
public class ShadowInfosecSign {

    static final ASN1ObjectIdentifier SM4_CBC = new ASN1ObjectIdentifier("1.2.156.10197.1.104.2");
    static final ASN1ObjectIdentifier SM2_ENCRYPT = new ASN1ObjectIdentifier("1.2.156.10197.1.301.3");

    @Implementation
    protected String signNative(byte[] data, String alias, String pin, String signAlg) {
        synchronized (NativeStore.class) {
            NativeStore.CertContainer c = CERTS.get(alias);
            byte[] key = c == null ? null : c.privateKey.open(pin);
            if (key == null) {
                return null;
            }
            try {
                return Pki.b64(Pki.sign(Pki.privateKey(c.keyAlg, key), Pki.publicKey(c.keyAlg, c.publicKey), data));
            } catch (Exception e) {
                NativeStore.error(0x0A000010, "sign failed", String.valueOf(e));
                return null;
            }
        }
    }

    /** Signs a digest: for SM2 the digest is e = SM3(Z||M); for RSA a PKCS#1 DigestInfo is signed. */
    @Implementation
    protected String signHashNative(byte[] hash, String alias, String pin, String hashAlg) {
        synchronized (NativeStore.class) {
            NativeStore.CertContainer c = CERTS.get(alias);
            byte[] key = c == null ? null : c.privateKey.open(pin);
            if (key == null) {
                return null;
            }
            try {
                if (!Pki.isRsa(c.keyAlg)) {
                    byte[] rs = SM2Impl.signHashWithoutASN(hash, ShadowInfosecCert.sm2Private(c.keyAlg, key));
                    ASN1EncodableVector v = new ASN1EncodableVector();
                    v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(rs, 0, 32))));
                    v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(rs, 32, 64))));
                    return Pki.b64(new DERSequence(v).getEncoded("DER"));
                }
                java.security.Signature s = java.security.Signature.getInstance("NONEwithRSA", Pki.BC);
                s.initSign(Pki.privateKey(c.keyAlg, key));
                s.update(new org.bouncycastle.asn1.x509.DigestInfo(new AlgorithmIdentifier(Pki.SHA256), hash).getEncoded("DER"));
                return Pki.b64(s.sign());
            } catch (Exception e) {
                NativeStore.error(0x0A000010, "sign failed", String.valueOf(e));
                return null;
            }
        }
    }

    @Implementation
    protected String makeAttachedSignNative(byte[] data, String certB64, String sigB64, String signAlgOid) {
        try {
            return Pki.b64(Pki.signedData(data, Pki.cert(certB64), Pki.unb64(sigB64)));
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected String makeDetachedSignNative(String certB64, String sigB64, String signAlgOid) {
        try {
            return Pki.b64(Pki.signedData(null, Pki.cert(certB64), Pki.unb64(sigB64)));
        } catch (Exception e) {
            return null;
        }
    }

    /** On success a JSON text with the signer and the signed content (Base64); else "". */
    @Implementation
    protected String attachedVerifyNative(String p7B64) {
        try {
            byte[] p7 = Pki.unb64(p7B64);
            X509Certificate signer = Pki.verifySignedData(p7, null);
            return signer == null ? "" : verified(signer, Pki.content(p7));
        } catch (Exception e) {
            return "";
        }
    }

    @Implementation
    protected String detachedVerifyNative(byte[] raw, String p7B64) {
        try {
            X509Certificate signer = Pki.verifySignedData(Pki.unb64(p7B64), raw);
            return signer == null ? "" : verified(signer, raw);
        } catch (Exception e) {
            return "";
        }
    }

    @Implementation
    protected boolean rawVerifyNative(byte[] raw, String certB64, String sigB64, String sigAlgName) {
        try {
            return Pki.verify(Pki.cert(certB64).getPublicKey(), raw, Pki.unb64(sigB64));
        } catch (Exception e) {
            return false;
        }
    }

    @Implementation
    protected String makeEnvelopeNative(String alias, String encAlg, byte[] data, boolean useEncCert) {
        synchronized (NativeStore.class) {
            NativeStore.CertContainer c = CERTS.get(alias);
            return c == null ? null : envelope(c.certs[0], data);
        }
    }

    @Implementation
    protected byte[] openEnvelopeNative(String pin, String alias, String envelope, boolean useEncCert) {
        synchronized (NativeStore.class) {
            NativeStore.CertContainer c = CERTS.get(alias);
            byte[] key = c == null ? null : c.privateKey.open(pin);
            if (key == null) {
                return null;
            }
            return open(c.keyAlg, key, envelope);
        }
    }

    @Implementation
    protected String externalMakeEnvelopeNative(String encAlg, String certB64, byte[] data) {
        return envelope(certB64, data);
    }

    /** The private key is given as the Base64 32-byte SM2 key; the PIN is not used. */
    @Implementation
    protected byte[] externalOpenEnvelopeNative(String pin, String encCert, String encPriKey, String envelope) {
        try {
            byte[] d = Pki.unb64(encPriKey);
            return openWith(envelope, new Unwrap() {
                public byte[] key(byte[] wrapped) throws Exception {
                    return SM2Impl.decrypt(wrapped, d);
                }
            });
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected String makeSignAndEnvelopeNative(String pin, String from, String certB64, String digestAlg, byte[] data, String encAlg) {
        synchronized (NativeStore.class) {
            NativeStore.CertContainer c = CERTS.get(from);
            String sig = signNative(data, from, pin, digestAlg);
            if (sig == null) {
                return null;
            }
            try {
                byte[] signed = Pki.signedData(data, Pki.cert(c.certs[0]), Pki.unb64(sig));
                return envelope(certB64, signed);
            } catch (Exception e) {
                return null;
            }
        }
    }

    @Implementation
    protected String makeXTSignAndEnvelopeNative(String pin, String from, String certB64, String digestAlg, byte[] data,
                                                 String encAlg, Jointer caller) {
        return makeSignAndEnvelopeNative(pin, from, certB64, digestAlg, data, encAlg);
    }

    private static String verified(X509Certificate signer, byte[] content) throws Exception {
        JSONObject json = new JSONObject();
        json.put("subject", signer.getSubjectX500Principal().getName());
        json.put("content", Pki.b64(content));
        return json.toString();
    }

    static String envelope(String certB64, byte[] data) {
        try {
            X509Certificate cert = Pki.cert(certB64);
            byte[] cek = new byte[16];
            byte[] iv = new byte[16];
            NativeStore.RANDOM.nextBytes(cek);
            NativeStore.RANDOM.nextBytes(iv);
            PublicKey key = cert.getPublicKey();
            byte[] wrapped = ShadowInfosecCert.encrypt(key, cek);
            Certificate c = Certificate.getInstance(cert.getEncoded());
            RecipientInfo ri = new RecipientInfo(new KeyTransRecipientInfo(
                    new RecipientIdentifier(new IssuerAndSerialNumber(c.getIssuer(), c.getSerialNumber().getValue())),
                    new AlgorithmIdentifier(Pki.isSm2(key) ? SM2_ENCRYPT : PKCSObjectIdentifiers.rsaEncryption),
                    new DEROctetString(wrapped)));
            EncryptedContentInfo eci = new EncryptedContentInfo(PKCSObjectIdentifiers.data,
                    new AlgorithmIdentifier(SM4_CBC, new DEROctetString(iv)),
                    new DEROctetString(new SM4().encryptCBC(data, cek, iv)));
            EnvelopedData ed = new EnvelopedData(null, new DERSet(ri), eci, (org.bouncycastle.asn1.ASN1Set) null);
            return Pki.b64(new ContentInfo(PKCSObjectIdentifiers.envelopedData, ed).getEncoded("DER"));
        } catch (Exception e) {
            return null;
        }
    }

    interface Unwrap {
        byte[] key(byte[] wrapped) throws Exception;
    }

    static byte[] open(final String keyAlg, final byte[] pkcs8, String envelope) {
        try {
            return openWith(envelope, new Unwrap() {
                public byte[] key(byte[] wrapped) throws Exception {
                    return ShadowInfosecCert.decrypt(keyAlg, pkcs8, wrapped, true);
                }
            });
        } catch (Exception e) {
            NativeStore.error(0x0A000011, "open envelope failed", String.valueOf(e));
            return null;
        }
    }

    static byte[] openWith(String envelope, Unwrap unwrap) throws Exception {
        ContentInfo ci = ContentInfo.getInstance(ASN1Sequence.getInstance(Pki.unb64(envelope)));
        EnvelopedData ed = EnvelopedData.getInstance(ci.getContent());
        KeyTransRecipientInfo ri = KeyTransRecipientInfo.getInstance(
                RecipientInfo.getInstance(ed.getRecipientInfos().getObjectAt(0)).getInfo());
        byte[] cek = unwrap.key(ri.getEncryptedKey().getOctets());
        EncryptedContentInfo eci = ed.getEncryptedContentInfo();
        byte[] iv = ASN1OctetString.getInstance(eci.getContentEncryptionAlgorithm().getParameters()).getOctets();
        return new SM4().decryptCBC(eci.getEncryptedContent().getOctets(), cek, iv);
    }
}
