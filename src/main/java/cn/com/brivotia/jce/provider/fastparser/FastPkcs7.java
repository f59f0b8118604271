/*
 * Parses a DER-encoded PKCS#7 message held in one byte array and records where its parts lie,
 * mostly as Item positions into that same array rather than copies. pkcs7SignedData reads the
 * outer content type and then fills one group of fields. For signed data that is certificates,
 * CRLs, digest algorithms, signer infos and the matched signing certificate; for plain data it is
 * the inner data span; for enveloped data it is the algorithm, IV, ciphertext and recipients. All
 * Items index the array passed to pkcs7SignedData, so callers must keep that array to read them.
 * getPkcs7 can be called first to turn Base64 input into DER.
 */
package cn.com.brivotia.jce.provider.fastparser;

import cn.com.brivotia.asn1.ASN1Sequence;
import cn.com.brivotia.asn1.ASN1StreamParser;
import cn.com.brivotia.asn1.x509.X509Name;
import cn.com.brivotia.util.Base64;

import java.util.ArrayList;

public class FastPkcs7 {
	/**
	 * Outer content type read by pkcs7SignedData: 1 fills data and rawData, 2 builds a SignedData,
	 * 3 builds an EnvelopedData. Any other value leaves every per-type field at its default.
	 */
	private int contentType = 0;
	private byte[] p7b;
	/**
	 * Span of the content that follows the content type; handed to SignedData or EnvelopedData as
	 * the region they parse.
	 */
	private Item contents;

	private int version = 0;
	private int signVersion = 0;

	/**
	 * These lists are appended to on every pkcs7SignedData call, so reusing one instance for a
	 * second message mixes entries from both; signerInfos holds SignerInfo objects and the others
	 * hold Items.
	 */
	private ArrayList certs = new ArrayList();
	private ArrayList crls = new ArrayList();
	private ArrayList daset = new ArrayList();
	private ArrayList signerInfos = new ArrayList();
	private Item signCert = new Item();//有验证签名时，保存签名证书的位置
	private String digestAlgorithm = null;
	private String digestEncryptionAlgorithm = null;
	/**
	 * Encrypted digest of the matched signer; stays an empty Item when no certificate matches any
	 * signer.
	 */
	private Item digest = new Item();
	private Item data = new Item();
	/**
	 * For signed data, the embedded data element as located by RawData; for type 1, the first
	 * element inside the content.
	 */
	private Item rawData = new Item();

	private EnvelopedData ed = null;
	/**
	 * Unlike the Item fields, these enveloped-data values are byte copies, filled only when the
	 * source span lies inside the input.
	 */
	private byte[] encryptedContentInfo = null;
	private byte[] encryptedContentInfoAlgId = null;
	private String encryptedContentInfoAlgIdStr = null;
	private byte[] encryptedContentInfoIvParam = null;
	private ArrayList recipientInfos = new ArrayList();

	/**
	 * Returns true for every input that does not throw, so success must be judged from the fields;
	 * for example, signCert.length staying 0 means no signer matched a certificate.
	 */
	public boolean pkcs7SignedData(byte[] bytes) {
		SignedData signeddata;
		Item baseitem = new Item();
		// The first call finds the outer element and the second looks inside it at its first
		// child, which getContentType reads. The third starts just past that child to find the
		// content. Base 0 makes the offsets these calls return absolute.
		DerUtil.computeOffset(bytes, baseitem, 0, 0);
		DerUtil.computeOffset(bytes, baseitem, 0, baseitem.offset);
		contentType = DerUtil.getContentType(bytes, baseitem.offset);
		DerUtil.computeOffset(bytes, baseitem, 0,
				baseitem.offset + baseitem.length);
		contents = new Item(baseitem);

		switch (contentType) {
		case 2:

			signeddata = new SignedData(bytes, contents);

			version = signeddata.getVersion();

			// Only an embedded content of type 1 is unpacked; for any other inner type, or none,
			// rawData keeps its earlier value.
			if (signeddata.getContentInfo().getContentType() == 1) {

				Item item = new Item(signeddata.getContentInfo().getContent());
				RawData ripeData = new RawData(bytes, item);
				int datalen = ripeData.getData().length;
				byte[] bTempData = new byte[datalen];
				System.arraycopy(ripeData.getData(), 0, bTempData, 0, datalen);
				rawData = new Item(ripeData.getRawData());
			}

			// Certificate Items point past each element's header, which is why the matching loop
			// below subtracts tagsize to rebuild the whole certificate.
			certs.addAll(signeddata.getCertificates());

			crls.addAll(signeddata.getCrls());

			// digestAlgorithm defaults to the first listed algorithm; a signer that matches a
			// certificate below replaces it with its own.
			if (daset.addAll(signeddata.getDigestAlgorithms())) {
				if (DerUtil.debug) {
					for (int i = 0; i < daset.size(); i++) {
						DerUtil.printItemAndTag(bytes, (Item) daset.get(i));
						System.out.println("Digest Algorithms: "
								+ DerUtil.toDERObjectIdentifier(bytes,
										((Item) daset.get(i)).offset,
										((Item) daset.get(i)).length));
					}

				}

				digestAlgorithm = DerUtil.toDERObjectIdentifier(bytes,
						((Item) daset.get(0)).offset,
						((Item) daset.get(0)).length);
			}

			ArrayList arrayList = new ArrayList();
			if (arrayList.addAll(signeddata.getSignerInfos())) {
				for (int i = 0; i < arrayList.size(); i++) {
					Item siItem = (Item) arrayList.get(i);
					// SignerInfo is parsed from the whole element, header included: offset 200,
					// tagsize 3 and length 150 give start 197 and length 153.
					SignerInfo sinfo = new SignerInfo(bytes, siItem.offset
							- siItem.tagsize, siItem.length + siItem.tagsize);
					signerInfos.add(sinfo);

					if (DerUtil.debug)
						printSignerInfo(bytes, sinfo);

					IssuerAndSerialNumber ias = new IssuerAndSerialNumber(bytes, sinfo.getIssuerAndSerialNumber());
					Item iasIssuerItem = new Item(ias.getIssuer());
					if(DerUtil.debug) {
						System.out.println("IssuerItem:");
						DerUtil.printItem(bytes, iasIssuerItem);
					}
						
					// Looks for the certificate this signer names. Its issuer must match byte for
					// byte or, failing that, as parsed names, and its serial number must equal the
					// signer's. The first hit ends only this inner loop, so a later matching
					// signer overwrites the values set here.
					for (int k = 0; k < certs.size(); k++) {
						Item itm = new Item();
						itm.tagsize = ((Item) certs.get(k)).tagsize;
						itm.length = ((Item) certs.get(k)).length
								+ itm.tagsize;
						itm.offset = ((Item) certs.get(k)).offset
								- itm.tagsize;
						FX509Certificate fcts = new FX509Certificate(bytes,
								itm);
						// A certificate whose serial-number span falls outside the array is
						// skipped rather than compared.
						if (!inBounds(bytes, fcts.getSerialNumber()))
							continue;
						int len = fcts.getSerialNumber().length;
						byte[] bytSN = new byte[len];
						System.arraycopy(bytes, fcts.getSerialNumber().offset,
								bytSN, 0, len);
						// The compareDN fallback accepts issuers whose bytes differ but whose
						// parsed X509Name values compare equal.
						if (DerUtil.isEqual(bytes, iasIssuerItem.offset- iasIssuerItem.tagsize,
								bytes,fcts.getIssuer().offset ,iasIssuerItem.length) ||
									//不相等则去比较DN
								compareDN(bytes,iasIssuerItem.offset- iasIssuerItem.tagsize,
										iasIssuerItem.length + iasIssuerItem.tagsize,
										bytes,fcts.getIssuer().offset, 
										fcts.getIssuer().length + fcts.getIssuer().tagsize)){
							if (DerUtil.isNumberEqual(bytSN, 
									ias.getSerialNumber().getSn()))
						 {
							// Copied, so later changes to the Item inside certs do not move
							// signCert.
							signCert = new Item((Item) certs.get(k));

							digestAlgorithm = DerUtil.toDERObjectIdentifier(
									bytes, sinfo.getDigestAlgorithm().offset,
									sinfo.getDigestAlgorithm().length);
							digestEncryptionAlgorithm = DerUtil
									.toDERObjectIdentifier(bytes, sinfo
											.getDigestEncryptionAlgorithm().offset,
											sinfo
													.getDigestEncryptionAlgorithm().length);
							digest = new Item(sinfo.getEncryptedDigest());
							signVersion = sinfo.getSignerInfoVersion();
							break;
						}
					}
					}
				}
				arrayList.clear();
			}

			break;
		case 1:

			// Type 1: the content span itself is the data, and rawData becomes its first inner
			// element.
			data = new Item(baseitem);
			if (data.length > 0) {
				// computeOffset gives an offset relative to the base passed in, hence the
				// addition: base 40 and relative 2 give absolute 42.
				DerUtil.computeOffset(bytes, rawData, data.offset, 0);
				rawData.offset += data.offset;
			}

			break;
		case 3:

			ed = new EnvelopedData(bytes, contents);
			if (ed.getEncryptedContentInfoObject() != null) {
				Item item = ed.getEncryptedContentInfoObject()
						.getContentEncryptionAlgorithm();
				// A zero-length algorithm span leaves encryptedContentInfoAlgIdStr null.
				if (item.length > 0) {
					encryptedContentInfoAlgIdStr = DerUtil.toDERObjectIdentifier(
							bytes, item.offset, item.length);
				} 
				
				
				item = ed.getEncryptedContentInfoObject().getIvParameter();
				if (item.length > 0 && inBounds(bytes, item)) {
					//判断是否是NULL
					if((bytes[item.offset]&0x00FF)==0x05){
					}else {
					encryptedContentInfoIvParam = new byte[item.length];
					System
							.arraycopy(bytes, item.offset,
									encryptedContentInfoIvParam, 0,
									item.length);//get the bytes of Iv Parameter.
					}
				}
				item = ed.getEncryptedContentInfoObject().getEncryptedContent();
				if (item.length > 0 && inBounds(bytes, item)) {
					encryptedContentInfo = new byte[item.length];
					System.arraycopy(bytes, item.offset, encryptedContentInfo,
							0, item.length);//get the bytes of Encrypted Content.
				}
			}
			
			// Replaces the recipient list rather than appending to it.
			recipientInfos = ed.getVRecipientInfo();
			if (DerUtil.debug) {
				System.out.println("Version is " + ed.getVer());
				DerUtil.printItem(bytes, ed.getEncryptedContentInfo());
			}
			break;
		}
		return true;
	}

	/**
	 * Compares length with the room left after offset instead of adding the two, so large values
	 * cannot wrap around and pass: offset 2147483640 with length 20 fails here even though their
	 * sum overflows to a negative int.
	 */
	private static boolean inBounds(byte[] bytes, Item item) {
		return item != null && item.offset >= 0 && item.length >= 0
				&& item.length <= bytes.length - item.offset;
	}
	
	
	/**
	 * 该方法用于比较bytes数组中的两个DN名字是不是相同的
	 * @param bytes
	 * @param offerdn1  earlier
	 * @param len1
	 * @param bytes2
	 * @param offerdn2 latter
	 * @param len2
	 * @return
	 */
	private boolean compareDN(byte[] bytes, int offerdn1,int len1,byte[] bytes2,int offerdn2,int len2){

		// Invalid spans return false before any copy, so the arraycopy calls below stay within
		// both arrays.
		if (offerdn1 < 0 || len1 < 0 || len1 > bytes.length - offerdn1
				|| offerdn2 < 0 || len2 < 0 || len2 > bytes2.length - offerdn2)
			return false;
		byte b[] = new byte[len1];
		System.arraycopy(bytes, offerdn1, b, 0, len1);
		byte b2[] = new byte[len2];
		System.arraycopy(bytes2, offerdn2, b2, 0, len2);
		// Each span must parse as an ASN.1 SEQUENCE; a parse error or a non-sequence object
		// (ClassCastException) is printed and counts as not equal.
		try {
			X509Name n1 = new X509Name((ASN1Sequence) new ASN1StreamParser(b).readObject().getDERObject());
			X509Name n2 = new X509Name((ASN1Sequence) new ASN1StreamParser(b2).readObject().getDERObject());
			if (n1.equals(n2))
				return true;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Getters return the live fields, not copies; changing a returned list changes this parser's
	 * state.
	 */
	public final ArrayList getDigestAlgorithms() {
		return daset;
	}

	public final ArrayList getCerts() {
		return certs;
	}

	public final ArrayList getCrls() {
		return crls;
	}

	public final Item getSignCert() {
		return signCert;
	}

	public final String getDigestAlgorithm() {
		return digestAlgorithm;
	}

	public final String getDigestEncryptionAlgorithm() {
		return digestEncryptionAlgorithm;
	}

	public final Item getDigest() {
		return digest;
	}

	public final Item getRawData() {
		return rawData;
	}

	public byte[] getPkcs7(byte[] in) {
		// 0x30: already DER (SEQUENCE), otherwise treat as Base64
		if (in[0] == 48)
			return in;
		// A decode failure yields an empty array rather than an exception, so callers should check
		// for length 0 before parsing.
		try {
			return Base64.decode(in);
		} catch (Exception e) {
		}
		return new byte[0];
	}

	/**
	 * Debug dump of one signer info; pkcs7SignedData calls it only when DerUtil.debug is set.
	 */
	public void printSignerInfo(byte[] bytes, SignerInfo si) {
		System.out.println("getAaSequence:");
		DerUtil.printItem(bytes, si.getAaSequence());
		System.out.println("getAuthenticatedAttributes:");
		DerUtil.printItem(bytes, si.getAuthenticatedAttributes());
		System.out
				.println("getDigestAlgorithm: "
						+ DerUtil.toDERObjectIdentifier(bytes, si
								.getDigestAlgorithm().offset, si
								.getDigestAlgorithm().length));
		DerUtil.printItem(bytes, si.getDigestAlgorithm());
		System.out.println("getDigestEncryptionAlgorithm: "
				+ DerUtil.toDERObjectIdentifier(bytes, si
						.getDigestEncryptionAlgorithm().offset,
						si.getDigestEncryptionAlgorithm().length));
		DerUtil.printItem(bytes, si.getDigestEncryptionAlgorithm());
		System.out.println("getIssuerAndSerialNumber:");
		DerUtil.printItem(bytes, si.getIssuerAndSerialNumber());
		IssuerAndSerialNumber ias = new IssuerAndSerialNumber(
				bytes, si.getIssuerAndSerialNumber());
		System.out.println("SN=" + ias.getSerialNumber().getSerialNumber());
		System.out.println("getUnauthenticatedAttributes:");
		DerUtil.printItem(bytes, si.getUnauthenticatedAttributes());
	}

	public final EnvelopedData getEnvelopedData() {
		return ed;
	}

	public final byte[] getEncryptedContentInfo() {
		return encryptedContentInfo;
	}

	public final String getEncryptedContentInfoAlgIdStr() {
		return encryptedContentInfoAlgIdStr;
	}

	public final byte[] getEncryptedContentInfoIvParam() {
		return encryptedContentInfoIvParam;
	}

	public final ArrayList getRecipientInfos() {
		return recipientInfos;
	}

	public final int getContentType() {
		return contentType;
	}

	public final int getVersion() {
		return version;
	}

	public final int getSignInfoVersion() {
		return signVersion;
	}

	/**
	 * Sample run: turns on debug output, decodes an embedded Base64 message and prints the
	 * certificate count and the signing certificate offset, which stays 0 if no signer matched.
	 */
	public static void main(String args[]) throws Exception {
		FastPkcs7 ds = new FastPkcs7();
		DerUtil.debug = true;
		byte[] bytes = "MIICaAYKKoEcz1UGAQQCAqCCAlgwggJUAgEBMQ4wDAYIKoEcz1UBgxEFADAMBgoqgRzPVQYBBAIBoIIBkDCCAYwwggEwoAMCAQICBRAAABFWMAwGCCqBHM9VAYN1BQAwJzELMAkGA1UEBhMCQ04xGDAWBgNVBAoMD0NGQ0Egc20yIFJDQTExMTAeFw0xMzAyMjYwMjU5MjFaFw0xNDAyMjEwMjU5MjFaMB8xCzAJBgNVBAYTAkNOMRAwDgYDVQQDDAdzbTJ0ZXN0MFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgAE7VVu9jkN1i0oUDtp0ocl8pXKF0eHXtKewa8wzmR9Ym98j67PDOhxq8YUr9VuRw+CDaJmmXZuHuf+VYjSx3qIwqNPME0wHwYDVR0jBBgwFoAUAJAK6++jihENFsJYJe0OJ5DtGCcwCwYDVR0PBAQDAgbAMB0GA1UdDgQWBBRbEMk1WzZ9V7LCM/Ae/LJEvkDMizAMBggqgRzPVQGDdQUAA0gAMEUCIHqrOB1qmaYKJPUz6j5dyxcHlyjlyqM49ixHiJQ/m/TXAiEA1+o0P25BzTa7rygPOVFXU7CKspXQHW8tyQyc/+2rsoAxgZwwgZkCAQEwMDAnMQswCQYDVQQGEwJDTjEYMBYGA1UECgwPQ0ZDQSBzbTIgUkNBMTExAgUQAAARVjAMBggqgRzPVQGDEQUAMAwGCCqBHM9VAYN1BQAwRgIhAJdtI9zvURu8XmIU9mmD6vguOg6H27d+iqwy1xafJ1GuAiEA3aeMC6gdLX1jsZrCtb81cjWSVNf+oYqlCQIh7hVx+Dg=".getBytes();
		bytes = Base64.decode(bytes);
		ds.pkcs7SignedData(bytes);
		System.out.println("certs size="+ds.certs.size());
		System.out.println("sign cert offset="+(ds.signCert).offset);
		
	}
}
