/*
 * The static parse runs before the superclass constructor, so a malformed encoding fails as a
 * CRLException with its cause attached, and only a parsed CertificateList reaches BouncyCastle's
 * CRL object.
 */
package cn.com.brivotia.jce.provider;

import java.security.cert.CRLException;

import org.bouncycastle.asn1.x509.CertificateList;
import org.bouncycastle.jce.provider.X509CRLObject;

/**
 * 由DER编码直接构造的X.509证书吊销列表。
 */
public class X509CRLObjectFX extends X509CRLObject {

    public X509CRLObjectFX(byte[] der) throws CRLException {
        super(parse(der));
    }

    private static CertificateList parse(byte[] der) throws CRLException {
        try {
            return CertificateList.getInstance(der);
        } catch (RuntimeException e) {
            throw new CRLException("invalid CRL encoding", e);
        }
    }
}
