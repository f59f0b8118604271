package cn.com.brivotia.mobile.android.cert;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class InfosecCert {

    /**
     * The certificate is encrypted based on the certificate and returns the encrypted result.
     * @param text: encrypted data
     * @param tag: certificate unique identifier
     * @return byte[]
     */
    public native byte[] certEncryptDataNative(String tag, byte[] text);

    /**
     * encrypt data using the SM2 algorithm and return the encrypted result.
     * @param plainText: encrypted data
     * @param pubKey: encrypted public key
     * @return byte[]
     */
    public native byte[] sm2EncryptDataNative(byte[] plainText, byte[] pubKey);

    /**
     * The private key decrypts the cipher text and returns the decrypted result.
     * @param tag: certificate unique identifier
     * @param cipherText: encrypted data stream
     * @param hasASN: whether the encrypted data stream contains the ASN tag
     */
    public native byte[] certDecryptCipherNative(String tag, String password, byte[] cipherText, boolean hasASN);

    /**
     * Change the certificate password.
     * @param tag: certificate unique identifier
     * @param oldPin: old password
     * @param newPin: new password
     * @return boolean
     */
    public native boolean changePINNative(String tag, String oldPin, String newPin);

    /**
     * Certificate password verification.
     * @param tag: certificate unique identifier
     * @param pin: certificate password
     * @return int
     */
    public native int checkPINNative(String tag, String pin);

    private native byte[] symmEncryptNative(byte[] plainText, byte[] iv, int padding, int mode, int alg, boolean hasMac, byte[] key);

    /**
     * Delete a certificate.
     * @param tag: certificate unique identifier
     * @return boolean
     */
    public native boolean deleteCertNative(String tag);

    /**
     * Get the certificate information.
     * @param tag: certificate unique identifier
     * @param info: information type
     * @return String
     */
    public native String getCertInfoNative(String tag, int info);

    /**
     * Get the encryption certificate.
     * @param tag: certificate unique identifier
     * @return String
     */
    public native String getEncryptCertNative(String tag);

    /**
     * Get the public key based on the certificate.
     * @param mCert: certificates
     * @return byte[]
     */
    public native byte[] getPublicKeyWithCertNative(String mCert);

    public native String createP10Native(String tag, String subject, String alg, int len, boolean checkPIN);

    private native String[] createP10DoubleNative(String tag, String subject, String alg, int len, boolean overwrite);

    private native String[] genP10PubKeyNative(String type, int bits_cnt, int exponent, String subject, String alg);

    private native byte[] exportPFXNative(String tag, String cipherText);

    private native boolean importPfxCertNative(String tag, String pfxCert, String pin);

    private native boolean importDoubleCertNative(String alias, String signCert, String encCert, String signKey, String encKey, String pin);

    private native String[] getCertsNative();

    private native boolean clearDataNative(String tag);

    private native boolean checkCertExistNative(String tag);

    private native byte[] getP10RequestPublicKeyNative(String p10Req);

    private native String getPublicKeyNative(String tag);

    private native String[] getAliasNative();

    private native boolean importCertNative(String tag, String cert);

    private native byte[] hashNative(String type, byte[] text);

    private native byte[] hmacNative(byte[] text, String pub, byte[] key);

    private native String[] getCertNative(String tag, int pin);

    /**
     * This method can be used to create a certificate request for a dual-certificate system.
     * @param tag:unique identifier for certificates
     * @param subject: certificate information
     * @param alg:certificate algorithm, RSA or SM2
     * @param len
     * @return String[]
     */
    public String[] createP10DoubleCert(String tag, String subject, String alg, int len) {

        if (TextUtils.isEmpty(tag))
            return null;

        if (TextUtils.isEmpty(subject))
            return null;

        if (TextUtils.isEmpty(alg))
            return null;

        // Zero length is rejected before the per-algorithm checks; negative values fall through to
        // them.
        if (len == 0)
            return null;

        // The non-short-circuit & on booleans gives the same result as &&: an RSA request is
        // rejected unless len is 1024 or 2048.
        if (alg.endsWith("RSA") & 1024 != len & 2048 != len)
            return null;

        // An SM2 request is rejected unless len is 256; algorithms ending in neither name pass
        // with any non-zero len.
        if (alg.endsWith("SM2") & 256 != len)
            return null;

        // The last argument false is passed as overwrite on every call from here.
        return createP10DoubleNative(tag, subject, alg, len, false);
    }

    /**
     * Generate a certificate request with its public key.
     * @param type: key type
     * @param bits_cnt: public key length
     * @param pubKey: public key exponent
     * @param subject: certificate information
     * @param alg: certificate signature algorithm
     * @return String[]
     */
    public String[] genP10PubKey(String type, int bits_cnt, int pubKey, String subject, String alg) {
        return genP10PubKeyNative(type, bits_cnt, pubKey, subject, alg);
    }

    /**
     * This method can be used to import double-certificates into native.
     * @param alias
     * @param signCert: sign certificate
     * @param encCert: enc certificate
     * @param signKey: sign private key
     * @param encKey: enc private key
     * @param pin: certificate password
     * @return boolean : flag of whether import success or not.
     */
    public boolean importDoubleCert(String alias, String signCert, String encCert, String signKey, String encKey, String pin) {
        return importDoubleCertNative(alias, signCert, encCert, signKey, encKey, pin);
    }

    /**
     * This method can be used to Get all certificates.
     * @return An X509Certificate[] that contains all certificate objects.
     */
    public X509Certificate[] getCerts(){

        // Each entry is expected to be a Base64-encoded DER certificate.
        String[] certs = getCertsNative();

        // A null or empty list gives null, not an empty array.
        if(null != certs && certs.length > 0){
            X509Certificate[] cc = new X509Certificate[certs.length];
            // One bad certificate makes the whole call return null; no partial array is returned.
            try {
                CertificateFactory mFactory = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < certs.length; i++) {
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(Base64.decode(certs[i], Base64.DEFAULT));
                    X509Certificate nCert = (X509Certificate) mFactory.generateCertificate(byteArrayInputStream);
                    cc[i] = nCert;
                }
            } catch (CertificateException e) {
                e.printStackTrace();
                return null;
            }
            return cc;
        }
        return null;
    }

    /**
     * Remove the existing certificate from the device.
     * @param tag
     * @return boolean
     */
    public boolean clearData(String tag){
        return clearDataNative(tag);
    }

    /**
     * Determine whether the current device has a certificate.
     * @param tag
     * @return boolean
     */
    public boolean checkCertExist(String tag) {

        if (TextUtils.isEmpty(tag))
            return false;

        return checkCertExistNative(tag);
    }

    /**
     * Get the public key.
     * @param tag
     * @return String
     */
    public String getPublicKey(String tag){

        if(TextUtils.isEmpty(tag))
            return null;

        // A tag with no stored certificate returns null without calling into native code.
        if(!checkCertExist(tag))
            return null;

        return getPublicKeyNative(tag);
    }

    /**
     * Get all certificate aliases.
     * @return String[]
     */
    public String[] getAlias(){

        return getAliasNative();
    }

    /**
     * Import the existing certificate and Save in the device .
     * @param tag
     * @param cert
     * @return boolean
     */
    public boolean importCert(String tag, String cert){
        return importCertNative(tag, cert);
    }

    /**
     * Obtain a specific certificate based on certificate identifier.
     * @param tag
     * @return X509Certificate
     */
    public X509Certificate getCert(String tag){

        // Only the first returned entry is parsed; any others are ignored. The 0 is passed
        // unchanged as the pin argument.
        String[] certs = getCertNative(tag,0);

        if(null != certs && certs.length > 0){

            String b64Cert = certs[0];

            try {
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                ByteArrayInputStream aBitsteam = new ByteArrayInputStream(Base64.decode(b64Cert,Base64.DEFAULT));
                Certificate cert_d =  factory.generateCertificate(aBitsteam);
                return (X509Certificate)cert_d;
            } catch (CertificateException e) {
                // A parse failure falls through to return null.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Get the certificate information.
     * @param tag
     * @param info: information type
     * @return String
     */
    public String getCertInfo(String tag, int info) {
        return getCertInfoNative(tag, info);
    }

    /**
     * Get the public key based on the certificate information.
     * @param mCert
     * @return byte[]
     */
    public byte[] getPublicKeyByCert(String mCert){
        return getPublicKeyWithCertNative(mCert);
    }

}
