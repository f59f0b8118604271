/*
 * Parses and builds PKCS#10 certificate requests. parseCSR decodes DER bytes into a
 * CertificationRequest and rebuilds the public key through genPublicKey. Unless told not to, it
 * checks the signature over the re-encoded request info with the HSM before filling a Pkcs10
 * holder. parseMozillaCSR handles a three-part signed public-key-and-challenge structure the same
 * way but keeps only the key. getCertificateExtension reads requested extensions from the stored
 * request's attributes, and genCSR goes the other way, signing request info inside an IHSM and
 * returning wrapped Base64 text.
 */
package cn.com.brivotia.mobile.netcert.framework.utils;

import cn.com.brivotia.asn1.ASN1InputStream;
import cn.com.brivotia.asn1.ASN1Sequence;
import cn.com.brivotia.asn1.ASN1Set;
import cn.com.brivotia.asn1.DERBitString;
import cn.com.brivotia.asn1.DERBoolean;
import cn.com.brivotia.asn1.DEREncodable;
import cn.com.brivotia.asn1.DERObjectIdentifier;
import cn.com.brivotia.asn1.DEROctetString;
import cn.com.brivotia.asn1.DEROutputStream;
import cn.com.brivotia.asn1.DERSequence;
import cn.com.brivotia.asn1.cms.Attribute;
import cn.com.brivotia.asn1.pkcs.CertificationRequest;
import cn.com.brivotia.asn1.pkcs.CertificationRequestInfo;
import cn.com.brivotia.asn1.pkcs.PKCSObjectIdentifiers;
import cn.com.brivotia.asn1.x509.AlgorithmIdentifier;
import cn.com.brivotia.asn1.x509.SubjectPublicKeyInfo;
import cn.com.brivotia.asn1.x509.X509Extension;
import cn.com.brivotia.asn1.x509.X509Name;
import cn.com.brivotia.mobile.netcert.framework.crypto.HSM;
import cn.com.brivotia.mobile.netcert.framework.crypto.IHSM;
import cn.com.brivotia.mobile.netcert.framework.crypto.SM2Id;
import cn.com.brivotia.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Enumeration;
import java.util.Hashtable;

public class Pkcs10 {

	/**
	 * Markers that genCSR puts before and after the Base64 body.
	 */
	private static final String CERTIFICATE_REQ_BEGIN = "-----BEGIN NEW CERTIFICATE REQUEST-----";
	private static final String CERTIFICATE_REQ_END = "-----END NEW CERTIFICATE REQUEST-----";
	private CertificationRequest csr;
	private PublicKey pk;
	private X509Name subject;
	/**
	 * Attribute types whose first value is read as a sequence of extensions;
	 * getCertificateExtension treats both alike.
	 */
	private final static String CERTIFICATE_EXT_OID="1.3.6.1.4.1.311.2.1.14";
	private final static String PKCS9_EXT_REQ_OID="1.2.840.113549.1.9.14";
	/**
	 * Parses and always verifies the signature.
	 */
	public static Pkcs10 parseCSR(byte[] b) throws Exception {
		return parseCSR(b, true);
	}
	
	/**
	 * Expects a DER CertificationRequest, which must be a SEQUENCE or the cast fails. With
	 * verifySign false, a request whose signature does not match still yields a holder.
	 */
	public static Pkcs10 parseCSR(byte[] b, boolean verifySign) throws Exception {
		ByteArrayInputStream in = new ByteArrayInputStream(b);
		ASN1InputStream der = new ASN1InputStream(in);
		// Closing a ByteArrayInputStream has no effect, so der can still read from it.
		in.close();
		ASN1Sequence seq = (ASN1Sequence) der.readObject();
		CertificationRequest csr = new CertificationRequest(seq);
		CertificationRequestInfo info = csr.getCertificationRequestInfo();
		SubjectPublicKeyInfo spki = info.getSubjectPublicKeyInfo();
		PublicKey pk = genPublicKey(spki);
		
		if(verifySign){
			byte[] signature = csr.getSignature().getBytes();
			String oid = csr.getSignatureAlgorithm().getObjectId().getId();
			
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DEROutputStream dout = new DEROutputStream(bout);    
			// The signature is checked over the DER re-encoding of the request info, not over the
			// received bytes, so a request that was not DER-encoded can fail here.
			dout.writeObject(info.getDERObject());
			dout.close();                                      
			byte[] tbs = bout.toByteArray();           
			bout.close();          
			IHSM hsm = HSM.getInst("");
			// Passes the ID that SM2Id returns for "CSR"; parseMozillaCSR passes null instead.
			boolean bool = hsm.verify(tbs, signature, pk, oid, SM2Id.getVerifyId("CSR"));
			if(!bool){
				throw new Exception("Invalid CSR: verify signature failed.");
			}else{
				Pkcs10 p10 = new Pkcs10();
				p10.csr = csr;
				p10.pk = pk;
				p10.subject = info.getSubject();
				return p10;
			}
		}else{
			Pkcs10 p10 = new Pkcs10();
			p10.csr = csr;
			p10.pk = pk;
			p10.subject = info.getSubject();
			return p10;
		}
	}
	
	/**
	 * Expects SEQUENCE { SEQUENCE { key info, challenge }, algorithm, BIT STRING signature } and
	 * throws IllegalArgumentException when either sequence has the wrong size. The signature is
	 * checked over the encoding of the inner two-part sequence.
	 */
	public static Pkcs10 parseMozillaCSR(byte[] b) throws Exception{
		ByteArrayInputStream in = new ByteArrayInputStream(b);
		ASN1InputStream der = new ASN1InputStream(in);
		ASN1Sequence seq = (ASN1Sequence) der.readObject();
		if(seq.size()!=3){
			throw new IllegalArgumentException("invalid SPKAC (size):" + seq.size());
		}else{
			ASN1Sequence pkac = (ASN1Sequence) seq.getObjectAt(0);
			if (pkac.size() != 2)
				throw new IllegalArgumentException(
						"invalid PKAC (len): " + pkac.size());
			else {
				SubjectPublicKeyInfo spki = new SubjectPublicKeyInfo(
						(ASN1Sequence) pkac.getObjectAt(0));
				PublicKey pk = genPublicKey(spki);

				AlgorithmIdentifier ai = AlgorithmIdentifier.getInstance((DERSequence)seq.getObjectAt(1));
				String oid = ai.getObjectId().getId();
				byte[] signature = ((DERBitString)seq.getObjectAt(2)).getBytes();
				IHSM hsm = HSM.getInst("");
				boolean bool = hsm.verify(pkac.getEncoded(), signature, pk, oid, null);
				
				if(!bool){
					throw new Exception("Invalid CSR: verify signature failed.");
				}else{
					// Only the key is set, so getSubject returns null, getCsr returns null and
					// getCertificateExtension returns an empty table for this holder.
					Pkcs10 p10 = new Pkcs10();
					p10.pk = pk;
					return p10;
				}
			}
		}
	}
	
	public PublicKey getPublicKey(){
		return pk;
	}
	public X509Name getSubject(){
		return subject;
	}
	
	/**
	 * Returns an empty table when there is no request or no attributes. Only the first value of
	 * each matching attribute is read, and non-sequence elements in it are skipped.
	 */
	public Hashtable<DERObjectIdentifier,X509Extension> getCertificateExtension() throws IOException{
		Hashtable<DERObjectIdentifier,X509Extension> hashtable = new Hashtable<DERObjectIdentifier,X509Extension> ();
		
		if(csr == null){
			return hashtable;
		}
		
		CertificationRequestInfo certificationRequestInfo = csr.getCertificationRequestInfo();
		ASN1Set attributeSet = certificationRequestInfo.getAttributes();
		
		if(attributeSet == null){
			return hashtable;
		}
		
		for(int i = 0, size = attributeSet.size(); i < size; i++){
			Attribute attribute = Attribute.getInstance(attributeSet.getObjectAt(i));
			//is Extension?
			if(!attribute.getAttrType().getId().equals(CERTIFICATE_EXT_OID)
					&& !attribute.getAttrType().getId().equals(PKCS9_EXT_REQ_OID))
				continue;
			
			//get extension from attribute
			DEREncodable extensionDEREncodable =  attribute.getAttrValues().getObjectAt(0);
			ASN1Sequence  sequence = (ASN1Sequence)extensionDEREncodable;
			
			//parse extension
			for(Enumeration e = sequence.getObjects(); e.hasMoreElements();){
				Object obj = e.nextElement();
				
				if(obj instanceof ASN1Sequence){
					ASN1Sequence oneExtensionASN1Sequence = (ASN1Sequence)obj;
					int oneExtensionSize = oneExtensionASN1Sequence.size();
					DERObjectIdentifier derObjectIdentifier = null;
					// Extension is SEQUENCE { OID, BOOLEAN optional, OCTET STRING }; when the size
					// is 2, critical stays false.
					boolean critical = false;//default when omitted
					DEROctetString extValueDEROctetString = null;
					
					//Extension OID
					if( !(oneExtensionASN1Sequence.getObjectAt(0) instanceof DERObjectIdentifier)){
						throw new IOException("format error, not a oid");
					}
					derObjectIdentifier = (DERObjectIdentifier)oneExtensionASN1Sequence.getObjectAt(0);
					
					//Extension must be a sequence of either 3 or 2 objects.
					if(oneExtensionSize != 3 && oneExtensionSize !=2){
						throw new IOException("format error, not an Extension");
					}
					
					//get extension 's critical and value
					if( oneExtensionSize == 2 ){
						//only 2 object. which is OID and DEROctetString
						if( !(oneExtensionASN1Sequence.getObjectAt(1) instanceof DEROctetString)){
							throw new IOException("format error, not a DEROctetString");
						}
						extValueDEROctetString = (DEROctetString)oneExtensionASN1Sequence.getObjectAt(1);
					}else if( oneExtensionSize == 3 ){//3 object. which is OID, BOOLEAN and DEROctetString
						if( !(oneExtensionASN1Sequence.getObjectAt(1) instanceof DERBoolean)){
							throw new IOException("format error, not a DERBoolean");
						}
						critical = ((DERBoolean)oneExtensionASN1Sequence.getObjectAt(1)).isTrue();
						
						if( !(oneExtensionASN1Sequence.getObjectAt(2) instanceof DEROctetString)){
							throw new IOException("format error, not a DEROctetString");
						}
						extValueDEROctetString = (DEROctetString)oneExtensionASN1Sequence.getObjectAt(2);
					}
					
					//Extension is ready here.
					X509Extension x509Extension = new X509Extension(critical, extValueDEROctetString); 
					
					//put to hashtable
					if(derObjectIdentifier != null){
						// A later extension with the same OID replaces the earlier one.
						hashtable.put(derObjectIdentifier, x509Extension);
					}
				}
			}
			
		}
		return hashtable;
	}
	
	/**
	 * Builds and signs a request with key pair keyId/index held by hsm and returns PEM-style text.
	 * No attributes are included, so no extensions are requested.
	 */
	public static String genCSR(X509Name subject, String keyId, int index,
			String sigalg, char[] pin, IHSM hsm, String pwd)
		throws Exception {
			String keyalg = null, oid = null;
			// Any sigalg containing "rsa" must be SHA1withRSA or SHA256withRSA, matched
			// case-insensitively. Every other name, e.g. "SM3withSM2", selects an SM2 key with the
			// fixed SM2 signature OID.
			if (sigalg.toLowerCase().indexOf("rsa") > -1) {
				if (sigalg.equalsIgnoreCase("SHA1withRSA")) {
					oid = PKCSObjectIdentifiers.sha1WithRSAEncryption.getId();
				}else if (sigalg.equalsIgnoreCase("SHA256withRSA")){
					oid = PKCSObjectIdentifiers.sha256WithRSAEncryption.getId();
					
				} else {
					throw new Exception(sigalg + " NOT support.");
				}
			keyalg = "RSA";
			} else {
			keyalg = "SM2";
			oid = "1.2.156.10197.1.501";
			}

	
			// The exported key's encoding is re-read as SubjectPublicKeyInfo, so exportPublicKey
			// must return a key whose getEncoded gives that structure.
			PublicKey pk = hsm.exportPublicKey(keyalg, "SIGN", keyId, index, pin);
			ByteArrayInputStream temp = new ByteArrayInputStream(pk.getEncoded());
			ASN1InputStream temp2 = new ASN1InputStream(temp);
			SubjectPublicKeyInfo spki = new SubjectPublicKeyInfo(
					(ASN1Sequence) temp2.readObject());
			CertificationRequestInfo info = new CertificationRequestInfo(subject,
					spki, null);
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DEROutputStream dout = new DEROutputStream(bout);
			dout.writeObject(info.getDERObject());
			dout.close();
			byte[] tbs = bout.toByteArray();
			bout.close();
			// The HSM signs the DER of the request info with sigalg. The AlgorithmIdentifier below
			// is built from oid alone, with no parameters.
			byte[] signature = hsm.sign(keyId, index, pin, tbs, sigalg, pwd);
			DERBitString sign = new DERBitString(signature);

			CertificationRequest csr = new CertificationRequest(info,
					new AlgorithmIdentifier(oid), sign);

			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			DEROutputStream dOut = new DEROutputStream(bOut);
			dOut.writeObject(csr.getDERObject());
			dOut.close();
			byte[] b = bOut.toByteArray();
			bOut.close();
			String request = Base64.encode(b);

			StringBuffer csrs = new StringBuffer(CERTIFICATE_REQ_BEGIN);
			String newline = System.getProperty("line.separator");
			csrs.append(newline);
			// Inserts a line break after every 64th character. For a 130-character body, this
			// gives lines of 64, 64 and 2. When the length is a multiple of 64, the break appended
			// before the end marker leaves one blank line.
			int i = 0;
			while (i < request.length()) {
			csrs.append(request.charAt(i));
			i++;
			if (i % 64 == 0)
				csrs.append(newline);
			}
			csrs.append(newline).append(CERTIFICATE_REQ_END);
			return csrs.toString();
		}
	
	/**
	 * Only id-ecPublicKey and rsaEncryption keys are accepted, both built by the "INFOSEC"
	 * provider from the full SubjectPublicKeyInfo encoding; any other algorithm OID throws
	 * NoSuchAlgorithmException.
	 */
	private static PublicKey genPublicKey(SubjectPublicKeyInfo spki) throws Exception{
		String oid = spki.getAlgorithmId().getObjectId().getId();
		KeyFactory kf = null;
		X509EncodedKeySpec spec = new X509EncodedKeySpec(spki.getEncoded());
		if(oid.equalsIgnoreCase("1.2.840.10045.2.1")){
			kf = KeyFactory.getInstance("EC", "INFOSEC");
		}else if(oid.equalsIgnoreCase(PKCSObjectIdentifiers.rsaEncryption.getId())){
			kf = KeyFactory.getInstance("RSA", "INFOSEC");
		}else{
			throw new NoSuchAlgorithmException("Public Key getAlgorithmId not support (" + oid + ").");
		}
		return kf.generatePublic(spec);
	}
	
	public CertificationRequest getCsr() {
		return csr;
	}

	
}
