/*
 * Wraps a certificate parsed once by a BouncyCastle CertificateFactory and forwards every
 * X509Certificate method to it. Callers therefore get BouncyCastle's handling of SM2/SM3
 * certificates whatever providers are installed. The wrapper adds no state or checks of its own.
 */
package cn.com.brivotia.jce.provider;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Set;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 由DER编码直接构造的X.509证书（支持SM2/SM3证书），各方法交给BouncyCastle解析出的证书。
 */
public class X509CertificateObjectFX extends X509Certificate {

    private final X509Certificate cert;

    public X509CertificateObjectFX(byte[] der) {
        try {
            // A new provider instance is passed directly, so BouncyCastle need not be registered
            // with Security. Malformed DER surfaces as an unchecked IllegalArgumentException
            // rather than a CertificateException.
            cert = (X509Certificate) CertificateFactory.getInstance("X.509", new BouncyCastleProvider())
                    .generateCertificate(new ByteArrayInputStream(der));
        } catch (CertificateException e) {
            throw new IllegalArgumentException("invalid certificate encoding", e);
        }
    }

    @Override
    public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
        // Checks against the current time and throws rather than returning a flag.
        cert.checkValidity();
    }

    @Override
    public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException {
        cert.checkValidity(date);
    }

    @Override
    public int getVersion() {
        // Returns 1, 2 or 3, not the zero-based value stored in the encoding.
        return cert.getVersion();
    }

    @Override
    public BigInteger getSerialNumber() {
        return cert.getSerialNumber();
    }

    @Override
    public Principal getIssuerDN() {
        return cert.getIssuerDN();
    }

    @Override
    public Principal getSubjectDN() {
        return cert.getSubjectDN();
    }

    @Override
    public Date getNotBefore() {
        return cert.getNotBefore();
    }

    @Override
    public Date getNotAfter() {
        return cert.getNotAfter();
    }

    @Override
    public byte[] getTBSCertificate() throws CertificateEncodingException {
        // The DER of the signed part, which is the data that verify checks the signature over.
        return cert.getTBSCertificate();
    }

    @Override
    public byte[] getSignature() {
        return cert.getSignature();
    }

    @Override
    public String getSigAlgName() {
        return cert.getSigAlgName();
    }

    @Override
    public String getSigAlgOID() {
        return cert.getSigAlgOID();
    }

    @Override
    public byte[] getSigAlgParams() {
        return cert.getSigAlgParams();
    }

    @Override
    public boolean[] getIssuerUniqueID() {
        // Null when the certificate carries no unique ID; the same holds for the subject's.
        return cert.getIssuerUniqueID();
    }

    @Override
    public boolean[] getSubjectUniqueID() {
        return cert.getSubjectUniqueID();
    }

    @Override
    public boolean[] getKeyUsage() {
        // Null when there is no key usage extension; index 0 is digitalSignature.
        return cert.getKeyUsage();
    }

    @Override
    public int getBasicConstraints() {
        // -1 for a certificate that is not a CA; otherwise the path length limit, or
        // Integer.MAX_VALUE when unlimited.
        return cert.getBasicConstraints();
    }

    @Override
    public byte[] getEncoded() throws CertificateEncodingException {
        return cert.getEncoded();
    }

    @Override
    public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
            NoSuchProviderException, SignatureException {
        // Throws SignatureException when the signature does not match the key; it returns normally
        // on success.
        cert.verify(key);
    }

    @Override
    public void verify(PublicKey key, String sigProvider) throws CertificateException, NoSuchAlgorithmException,
            InvalidKeyException, NoSuchProviderException, SignatureException {
        // sigProvider names the provider for the signature engine instead of the default lookup.
        cert.verify(key, sigProvider);
    }

    @Override
    public String toString() {
        return cert.toString();
    }

    @Override
    public PublicKey getPublicKey() {
        return cert.getPublicKey();
    }

    @Override
    public boolean hasUnsupportedCriticalExtension() {
        // True when a critical extension is present that the wrapped certificate does not process.
        return cert.hasUnsupportedCriticalExtension();
    }

    @Override
    public Set<String> getCriticalExtensionOIDs() {
        return cert.getCriticalExtensionOIDs();
    }

    @Override
    public Set<String> getNonCriticalExtensionOIDs() {
        return cert.getNonCriticalExtensionOIDs();
    }

    @Override
    public byte[] getExtensionValue(String oid) {
        // Returns the DER OCTET STRING that wraps the extension value, or null when the extension
        // is absent.
        return cert.getExtensionValue(oid);
    }
}
