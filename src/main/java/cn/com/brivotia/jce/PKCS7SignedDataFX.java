/*
 * Wraps a DER-encoded PKCS#7 signed-data blob: FastPkcs7 parses it once in the constructor and
 * records Items that locate the certificates, CRLs, signer certificate, content and signature
 * bytes inside the kept original array. Each getter copies its byte range out of bsPKCS7 on first
 * use and caches the result in an inherited field such as certs, crls, signCert, contentData or
 * digest. verify builds a Signature from the algorithm name derived from the signer's OIDs and the
 * stored provider. The superclass parse through PKCS7SignedData2 runs only from reset, guarded by
 * a flag.
 */
package cn.com.brivotia.jce;

import cn.com.brivotia.asn1.DERConstructedSequence;
import cn.com.brivotia.asn1.DERInputStream;
import cn.com.brivotia.asn1.DERObject;
import cn.com.brivotia.asn1.DERTaggedObject;
import cn.com.brivotia.jce.provider.X509CRLObjectFX;
import cn.com.brivotia.jce.provider.X509CertificateObjectFX;
import cn.com.brivotia.jce.provider.fastparser.DerUtil;
import cn.com.brivotia.jce.provider.fastparser.FastPkcs7;
import cn.com.brivotia.jce.provider.fastparser.Item;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;

/**
 *
 * a wrapper for the PKCS7 Signed data object to allow it to be created.
 */
public class PKCS7SignedDataFX
    extends PKCS7SignedData
{

	/**
	 * The original encoding; every Item offset indexes into this array, and getEncoded returns
	 * this same array.
	 */
	byte[] bsPKCS7 = null;
	FastPkcs7 fxPKCS7 = null;
	String provider = "";
	/**
	 * Set only after PKCS7SignedData2 returns without throwing, so a failed attempt is tried again
	 * on the next reset.
	 */
	boolean isInvokedOldConstructMethod =false;

	/**
	 * <p>
	 * 根据PKCS#7的DER编码构造PKCS7FX对象
	 * </p>
	 * 
	 * @param content
	 *            PKCS#7的DER编码
	 * @throws SecurityException
	 * @throws CRLException
	 * @throws InvalidKeyException
	 * @throws CertificateException
	 * @throws NoSuchProviderException
	 * @throws NoSuchAlgorithmException
	 */
    public PKCS7SignedDataFX(
        byte[]          content)
	throws SecurityException,CRLException,InvalidKeyException, CertificateException, NoSuchProviderException, NoSuchAlgorithmException
    {
    	// Defaults the provider name to "INFOSEC", which verify passes to Signature.getInstance
    	// and reset passes to PKCS7SignedData2.
    	this(content,"INFOSEC");
    }

	/**
	 * <p>
	 * 根据PKCS#7的DER编码构造PKCS7FX对象
	 * </p>
	 * 
	 * @param content
	 *            PKCS#7的DER编码
	 * @param provider
	 *            指定provider
	 * @throws SecurityException
	 * @throws CRLException
	 * @throws InvalidKeyException
	 * @throws CertificateException
	 * @throws NoSuchProviderException
	 * @throws NoSuchAlgorithmException
	 */
    public PKCS7SignedDataFX(
        byte[]          content,String provider)
	throws SecurityException,CRLException,InvalidKeyException, CertificateException, NoSuchProviderException, NoSuchAlgorithmException
    {
    	fxPKCS7 = new FastPkcs7();
    	// The fast parse runs before any field is assigned, and the raw bytes are kept so later
    	// getters can copy out the ranges it recorded.
    	fxPKCS7.pkcs7SignedData(content);
    	this.provider = provider;
    	bsPKCS7 = content;
    }


    private void invokedOldConstructMethod() throws SecurityException,CRLException,InvalidKeyException, CertificateException, NoSuchProviderException, NoSuchAlgorithmException
    {
    	if(isInvokedOldConstructMethod)
    		return;
    	PKCS7SignedData2(bsPKCS7,provider);
    	isInvokedOldConstructMethod =true;
    }

    String getDigestAlgorithmExt()
    {
    	return "";
    }

    String getDigestEncryptionAlgorithmExt()
    {
    	return "";
    }

    /**
     * 返回此PKCS加密签名信息中包含的签名算法名字
     * 如“MD5withRSA”or"SHA1withDSA"
     * @return String
     */
    public String getDigestAlgorithm()
    {
    	// Both values are dotted OID strings taken from the parsed signer info.
    	String sDAlgo =fxPKCS7.getDigestAlgorithm();
    	String sDEAlgo =fxPKCS7.getDigestEncryptionAlgorithm();
    	//hash alg
    	String sMD = "";
    	// Example: digest OID 1.3.14.3.2.26 with encryption OID 1.2.840.113549.1.1.1 yields
    	// "SHA1withRSA"; an unlisted OID is passed through unchanged as part of the name.
    	if(sDAlgo.equals("1.2.840.113549.2.5"))
    		sMD = "MD5";
    	else if(sDAlgo.equals("1.2.840.113549.2.2"))
    		sMD = "MD2";
    	else if(sDAlgo.equals("1.3.14.3.2.26"))
    		sMD = "SHA1";
    	else if(sDAlgo.equals("2.16.840.1.101.3.4.2.1"))
    		sMD = "SHA256";
    	else
    		sMD = sDAlgo;
    	//ds/sig alg, alone or joined with the hash (e.g. sha256WithRSAEncryption)
    	String sDS = "";
    	// Combined signature OIDs such as 1.2.840.113549.1.1.11 reduce to just "RSA", so the hash
    	// half of the name comes only from the digest OID.
    	if(sDEAlgo.equals("1.2.840.113549.1.1.1") || sDEAlgo.equals("1.2.840.113549.1.1.2") || sDEAlgo.equals("1.2.840.113549.1.1.4")
    			|| sDEAlgo.equals("1.2.840.113549.1.1.5") || sDEAlgo.equals("1.2.840.113549.1.1.11"))
    		sDS = "RSA";
    	else if(sDEAlgo.equals("1.2.840.10040.4.1") || sDEAlgo.equals("1.2.840.10040.4.3"))
    		sDS = "DSA";
    	else
    		sDS = sDEAlgo;

    	return sMD+"with"+sDS;
    }




    /**
     * reset all the signer information in preparation for another pass over the data.
     */
    public void reset()
    {
    	try {
			// Runs the superclass parse of the stored bytes once before sig, privKey and signCert
			// are used; any checked failure is rethrown as a RuntimeException carrying only its
			// message.
			invokedOldConstructMethod();
		}  catch (Exception e) {
			throw new RuntimeException(e.toString());
		}
        try
        {
            // With no private key the object is in verification mode and re-initialises sig with
            // the signer's public key.
            if (privKey == null)
            {
            	sig.initVerify(signCert.getPublicKey());
            }
            else
            {
                sig.initSign(privKey);
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.toString());
        }
    }





    /**
     * Return the certificates that come with the signature data.
     * @return an array of chained X.509 certificates.
     */
    public Certificate[] getCertificates()
    {
    	// An empty list counts as not yet loaded, so a structure with no certificates is rescanned
    	// on every call.
    	if(certs ==null || certs.size()==0)
    	{
    		ArrayList arrl = fxPKCS7.getCerts();
    		certs = new ArrayList();
    		for(int i=0;i<arrl.size();i++)
    		{
    			Item item = (Item)arrl.get(i);
    			// item.offset points past the element's tag-and-length header, so the copy starts
    			// tagsize bytes earlier and spans the whole DER element; e.g. offset 120, tagsize
    			// 4, length 800 copies 804 bytes starting at index 116.
    			int len = item.length+item.tagsize;
    			byte[] data = new byte[len];
    			System.arraycopy(bsPKCS7, item.offset-item.tagsize, data, 0, len);
    			X509CertificateObjectFX objfx = new X509CertificateObjectFX(data);
    			certs.add(objfx);
    		}
    	}
        // The cached objects are returned as an X509Certificate[] even though the declared type is
        // Certificate[].
        return (X509Certificate[])(certs.toArray(new X509Certificate[0]));
    }

    /**
     * Return the CRLs that come with the signature data.
     * @return an array of CRLs.
     */
    public Collection getCRLs()
    {
    	// Same emptiness rule as the certificate cache: no CRLs means a rescan on each call.
    	if(crls ==null || crls.size()==0)
    	{
    		ArrayList arrl = fxPKCS7.getCrls();
    		crls = new ArrayList();
    		for(int i=0;i<arrl.size();i++)
    		{
    			Item item = (Item)arrl.get(i);
    			int len = item.length+item.tagsize;
    			byte[] data = new byte[len];
    			System.arraycopy(bsPKCS7, item.offset-item.tagsize, data, 0, len);
    			// A CRL that fails to parse is printed and skipped, so the result can hold fewer
    			// entries than FastPkcs7 found.
    			try {
					X509CRLObjectFX crl =  new X509CRLObjectFX(data);
					crls.add(crl);
				} catch (CRLException e) {
					e.printStackTrace();
				}

    		}
    	}

        return crls;
    }

    /**
     * return the X.509 certificate used to generate the signature.
     * @return the signing certificate if available.
     */
    public X509Certificate getSigningCertificate()
    {
    	if(signCert ==null)
    	{
    		Item item = fxPKCS7.getSignCert();
    		byte[] signed = DerUtil.getItemDataAndTag(bsPKCS7, item);
    		signCert = new X509CertificateObjectFX(signed);
    	}
    	return signCert;
    }

    /**
     * return the version number for the PKCS7 ContentInfo block.
     */
    public int getVersion()
    {
    	// Read again from the parser on each call, overwriting the inherited field.
    	version = fxPKCS7.getVersion();
        return version;
    }

    /**
     * return the version number for this SignerInfo block.
     */
    public int getSigningInfoVersion()
    {
    	signerversion = fxPKCS7.getSignInfoVersion();
        return signerversion;
    }

    public byte[] getContentData()
    {
    	if( contentData== null)
    	{
    		Item item = fxPKCS7.getRawData();
    		contentData = DerUtil.getItemData(bsPKCS7, item);

    	}

    	return contentData;
    }

    /**
     * verify the signature.
     */
    public boolean verify()
        throws SignatureException
    {
    	// These bytes are later handed to sig.verify as the signature value and are cached after
    	// the first call.
    	if( digest== null)
    	{
    		Item item = fxPKCS7.getDigest();
    		digest = DerUtil.getItemData(bsPKCS7, item);
    	}

        try
        {
        	// A new Signature is created on every call, replacing whatever reset initialised.
        	sig = Signature.getInstance(this.getDigestAlgorithm(),provider);
        	signCert = this.getSigningCertificate();
			sig.initVerify(signCert.getPublicKey());
		} catch (InvalidKeyException e) {
			throw new SignatureException(e.toString(), e);
		} catch (NoSuchAlgorithmException e) {
			throw new SignatureException(e.toString(), e);
		} catch (NoSuchProviderException e) {
			throw new SignatureException(e.toString(), e);
		}
    	return sig.verify(digest);
    }

    private DERObject getIssuer(
            byte[]  enc)
        {
            try
            {
                DERConstructedSequence    seq = (DERConstructedSequence)new DERInputStream(new ByteArrayInputStream(enc)).readObject();

                // In the parsed sequence, a tagged first element (the explicit version) shifts the
                // issuer from index 2 to index 3.
                return (DERObject)seq.getObjectAt((seq.getObjectAt(0) instanceof DERTaggedObject) ? 3 : 2);
            }
            catch (IOException e)
            {
                throw new Error("IOException reading from ByteArray: " + e);
            }
        }
    /**
     * Returns the constructor's array itself, so changes made through it affect every later getter
     * that slices bsPKCS7.
     */
    public byte[] getEncoded()
    {
    	return bsPKCS7;
    }
}
