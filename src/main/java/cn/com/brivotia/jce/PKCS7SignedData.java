/*
 * PKCS7SignedData2 fills every field from one DER blob, and it leaves sig initialised for
 * verification with the signer certificate's public key, so update plus verify(digest) on it
 * checks the signature. Certificates, CRLs and the Signature all come from the one named provider,
 * which therefore must supply them all. Parsing never touches privKey, and the no-argument
 * constructor leaves every field unset.
 */
package cn.com.brivotia.jce;

import cn.com.brivotia.asn1.ASN1InputStream;
import cn.com.brivotia.asn1.ASN1OctetString;
import cn.com.brivotia.asn1.ASN1Set;
import cn.com.brivotia.asn1.DEROutputStream;
import cn.com.brivotia.asn1.pkcs.ContentInfo;
import cn.com.brivotia.asn1.pkcs.SignedData;
import cn.com.brivotia.asn1.pkcs.SignerInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;

/**
 * PKCS#7 SignedData：签名者、证书、CRL与签名值。
 */
public class PKCS7SignedData {

    protected PrivateKey privKey;
    protected Signature sig;
    protected X509Certificate signCert;
    /**
     * Raw collections holding the X509Certificate and X509CRL objects that the provider's factory
     * returns.
     */
    protected Collection certs;
    protected Collection crls;
    protected int version;
    protected int signerversion;
    /**
     * The signer's signature value (encryptedDigest), not a hash of the content.
     */
    protected byte[] digest;
    /**
     * Stays null when the inner ContentInfo carries no content (a detached signature).
     */
    protected byte[] contentData;

    public PKCS7SignedData() {
    }

    /**
     * 解析PKCS#7 SignedData的DER编码，取得证书、CRL、签名证书、签名值，并按签名算法准备验签用的Signature。
     */
    protected void PKCS7SignedData2(byte[] in, String provider)
            throws SecurityException, CRLException, InvalidKeyException, CertificateException,
            NoSuchProviderException, NoSuchAlgorithmException {
        ContentInfo content;
        try {
            // Only the first ASN.1 object is read, so trailing bytes are ignored, and an
            // IOException becomes an unchecked SecurityException.
            content = ContentInfo.getInstance(new ASN1InputStream(new ByteArrayInputStream(in)).readObject());
        } catch (IOException e) {
            throw new SecurityException("can't decode PKCS7SignedData object");
        }
        SignedData data = SignedData.getInstance(content.getContent());
        version = data.getVersion().getValue().intValue();

        ContentInfo signedContent = data.getContentInfo();
        if (signedContent.getContent() != null) {
            // The cast assumes the encapsulated content is an OCTET STRING; contentData receives
            // its bytes without tag or length.
            contentData = ((ASN1OctetString) signedContent.getContent()).getOctets();
        }

        CertificateFactory cf = CertificateFactory.getInstance("X.509", provider);
        certs = new ArrayList();
        if (data.getCertificates() != null) {
            Enumeration e = data.getCertificates().getObjects();
            while (e.hasMoreElements()) {
                // Each entry is re-encoded to DER because the factory reads a stream, not an ASN.1
                // object.
                certs.add(cf.generateCertificate(new ByteArrayInputStream(encode(e.nextElement()))));
            }
        }
        crls = new ArrayList();
        if (data.getCRLs() != null) {
            Enumeration e = data.getCRLs().getObjects();
            while (e.hasMoreElements()) {
                crls.add(cf.generateCRL(new ByteArrayInputStream(encode(e.nextElement()))));
            }
        }

        ASN1Set signerInfos = data.getSignerInfos();
        // Exactly one signer is accepted; an empty set is rejected here as well.
        if (signerInfos.size() != 1) {
            throw new SecurityException("This PKCS#7 object has multiple SignerInfos - only one is supported at this time");
        }
        SignerInfo signerInfo = SignerInfo.getInstance(signerInfos.getObjectAt(0));
        signerversion = signerInfo.getVersion().getValue().intValue();
        digest = signerInfo.getEncryptedDigest().getOctets();

        // The signer is matched by serial number alone without comparing the issuer, so the first
        // certificate with that serial wins.
        java.math.BigInteger serial = signerInfo.getIssuerAndSerialNumber().getCertificateSerialNumber().getValue();
        for (Object cert : certs) {
            X509Certificate x509 = (X509Certificate) cert;
            if (serial.equals(x509.getSerialNumber())) {
                signCert = x509;
                break;
            }
        }
        if (signCert == null) {
            // The serial appears in hex, e.g. 255 prints as ff.
            throw new SecurityException("Can't find signing certificate with serial " + serial.toString(16));
        }

        String digestAlgorithm = signerInfo.getDigestAlgorithm().getObjectId().getId();
        String encryptionAlgorithm = signerInfo.getDigestEncryptionAlgorithm().getObjectId().getId();
        // The name is built from raw OIDs, e.g. 1.2.156.10197.1.401with1.2.156.10197.1.501. It
        // resolves only if the provider registers that alias, as InfosecProvider does for its SM2
        // OIDs.
        sig = Signature.getInstance(digestAlgorithm + "with" + encryptionAlgorithm, provider);
        sig.initVerify(signCert.getPublicKey());
    }

    /**
     * Serialises an ASN.1 object to DER; an IOException becomes a SecurityException carrying its
     * text.
     */
    private static byte[] encode(Object obj) throws SecurityException {
        try {
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            DEROutputStream dOut = new DEROutputStream(bOut);
            dOut.writeObject(obj);
            dOut.close();
            return bOut.toByteArray();
        } catch (IOException e) {
            throw new SecurityException(e.toString());
        }
    }
}
