/*
 * Stands in for the PKI routines of the native library libInfosecMSSL: SM2 and RSA keys,
 * PKCS#10 requests, signatures and PKCS#7 SignedData, done with BouncyCastle.
 */
package cn.com.brivotia.shadows;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.bouncycastle.asn1.pkcs.SignerInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.jcajce.spec.SM2ParameterSpec;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

/**
 * Static helpers that the shadows call for key, certificate and signature work, all through one
 * BouncyCastle provider instance passed to each call. Any algorithm name ending in RSA, in any
 * case, selects RSA with SHA-256; every other name selects SM2 on sm2p256v1 with SM3 and the fixed
 * ID. signedData wraps a signature made elsewhere in a SignedData with no signed attributes, so
 * verifySignedData checks that signature directly against the content. It takes only the first
 * SignerInfo, matches a certificate by serial number alone, and returns null on any failure.
 * Base64 is decoded with the MIME decoder, which skips line breaks.
 */
final class Pki {

    static final Provider BC = new BouncyCastleProvider();
    static final String SM2_ID = "1234567812345678";
    static final ASN1ObjectIdentifier SM3 = new ASN1ObjectIdentifier("1.2.156.10197.1.401");
    static final ASN1ObjectIdentifier SM2_SIGN = new ASN1ObjectIdentifier("1.2.156.10197.1.301.1");
    static final ASN1ObjectIdentifier SHA256 = new ASN1ObjectIdentifier("2.16.840.1.101.3.4.2.1");

    static KeyPair generate(String alg, int len) throws Exception {
        if (alg.toUpperCase().endsWith("RSA")) {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", BC);
            kpg.initialize(len);
            return kpg.generateKeyPair();
        }
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", BC);
        kpg.initialize(new ECGenParameterSpec("sm2p256v1"));
        return kpg.generateKeyPair();
    }

    static boolean isRsa(String alg) {
        return alg.toUpperCase().endsWith("RSA");
    }

    /** A DN as the SDK builds it: "CN=...,O=..." or a bare name, which becomes the CN. */
    static X500Name name(String dn) {
        return new X500Name(dn.indexOf('=') < 0 ? "CN=" + dn : dn);
    }

    static byte[] p10(String dn, KeyPair keyPair, String alg) throws Exception {
        String sigAlg = isRsa(alg) ? "SHA256withRSA" : "SM3withSM2";
        PKCS10CertificationRequest req = new JcaPKCS10CertificationRequestBuilder(name(dn), keyPair.getPublic())
                .build(new JcaContentSignerBuilder(sigAlg).setProvider(BC).build(keyPair.getPrivate()));
        return req.getEncoded();
    }

    static PublicKey publicKey(String keyAlg, byte[] spki) throws Exception {
        return KeyFactory.getInstance(isRsa(keyAlg) ? "RSA" : "EC", BC).generatePublic(new X509EncodedKeySpec(spki));
    }

    static PrivateKey privateKey(String keyAlg, byte[] pkcs8) throws Exception {
        return KeyFactory.getInstance(isRsa(keyAlg) ? "RSA" : "EC", BC).generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
    }

    static X509Certificate cert(String b64) throws Exception {
        return cert(Base64.getMimeDecoder().decode(b64));
    }

    static X509Certificate cert(byte[] der) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509", BC).generateCertificate(new ByteArrayInputStream(der));
    }

    static boolean isSm2(PublicKey key) {
        return !"RSA".equals(key.getAlgorithm());
    }

    /** 65-byte SM2 point (04||x||y), or the SubjectPublicKeyInfo of an RSA key */
    static byte[] rawPublicKey(PublicKey key) {
        if (key instanceof ECPublicKey) {
            return ((org.bouncycastle.jce.interfaces.ECPublicKey) key).getQ().getEncoded(false);
        }
        return key.getEncoded();
    }

    static Signature signature(PublicKey key) throws Exception {
        if (isSm2(key)) {
            Signature s = Signature.getInstance("SM3withSM2", BC);
            s.setParameter(new SM2ParameterSpec(SM2_ID.getBytes()));
            return s;
        }
        return Signature.getInstance("SHA256withRSA", BC);
    }

    static byte[] sign(PrivateKey key, PublicKey pub, byte[] data) throws Exception {
        Signature s = signature(pub);
        s.initSign(key);
        s.update(data);
        return s.sign();
    }

    static boolean verify(PublicKey key, byte[] data, byte[] sig) {
        try {
            Signature s = signature(key);
            s.initVerify(key);
            s.update(data);
            return s.verify(sig);
        } catch (Exception e) {
            return false;
        }
    }

    /** PKCS#7 SignedData over the signature value made elsewhere; data null for detached. */
    static byte[] signedData(byte[] data, X509Certificate cert, byte[] sig) throws Exception {
        boolean sm2 = isSm2(cert.getPublicKey());
        AlgorithmIdentifier digestAlg = new AlgorithmIdentifier(sm2 ? SM3 : SHA256, DERNull.INSTANCE);
        AlgorithmIdentifier encAlg = new AlgorithmIdentifier(sm2 ? SM2_SIGN : PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE);
        Certificate c = Certificate.getInstance(cert.getEncoded());
        SignerInfo signerInfo = new SignerInfo(new ASN1Integer(1),
                new IssuerAndSerialNumber(c.getIssuer(), c.getSerialNumber().getValue()),
                digestAlg, null, encAlg, new DEROctetString(sig), null);
        ContentInfo content = new ContentInfo(PKCSObjectIdentifiers.data, data == null ? null : new DEROctetString(data));
        SignedData signedData = new SignedData(new ASN1Integer(1), new DERSet(digestAlg), content,
                new DERSet(c), null, new DERSet(signerInfo));
        return new ContentInfo(PKCSObjectIdentifiers.signedData, signedData).getEncoded("DER");
    }

    /** Verifies a PKCS#7 SignedData; returns the signer's certificate, or null. */
    static X509Certificate verifySignedData(byte[] p7, byte[] detached) {
        try {
            ContentInfo ci = ContentInfo.getInstance(ASN1Sequence.getInstance(p7));
            SignedData sd = SignedData.getInstance(ci.getContent());
            byte[] data = detached;
            if (data == null) {
                data = ASN1OctetString.getInstance(sd.getContentInfo().getContent()).getOctets();
            }
            SignerInfo si = SignerInfo.getInstance(sd.getSignerInfos().getObjectAt(0));
            BigInteger serial = si.getIssuerAndSerialNumber().getCertificateSerialNumber().getValue();
            ASN1Set certs = sd.getCertificates();
            for (int i = 0; i < certs.size(); i++) {
                X509Certificate cert = cert(certs.getObjectAt(i).toASN1Primitive().getEncoded());
                if (cert.getSerialNumber().equals(serial)) {
                    return verify(cert.getPublicKey(), data, si.getEncryptedDigest().getOctets()) ? cert : null;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /** The content of an attached PKCS#7 SignedData */
    static byte[] content(byte[] p7) {
        ContentInfo ci = ContentInfo.getInstance(ASN1Sequence.getInstance(p7));
        return ASN1OctetString.getInstance(SignedData.getInstance(ci.getContent()).getContentInfo().getContent()).getOctets();
    }

    static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    static byte[] unb64(String s) {
        return Base64.getMimeDecoder().decode(s);
    }

    private Pki() {
    }
}
