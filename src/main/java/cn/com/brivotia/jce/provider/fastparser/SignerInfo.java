/*
 * Records where each field of a DER SignerInfo lies in a byte array, as Item positions, plus the
 * version read as an int. parse steps through version, issuerAndSerialNumber and digestAlgorithm,
 * an optional tagged authenticatedAttributes, digestEncryptionAlgorithm, then encryptedDigest and
 * an optional unauthenticatedAttributes, each found just after the previous one. The getters
 * return those Items unchanged, and Items for fields not found stay null.
 */
package cn.com.brivotia.jce.provider.fastparser;

/**
 * a common signerinfo
 * 
 * SignerInfo ::= 
 * SEQUENCE {
 *   version Version,
 *     issuerAndSerialNumber IssuerAndSerialNumber,
 *   digestAlgorithm DigestAlgorithmIdentifier,
 * authenticatedAttributes [0] IMPLICIT Attributes
 * OPTIONAL, digestEncryptionAlgorithm 
 * DigestEncryptionAlgorithmIdentifier, encryptedDigest 
 * EncryptedDigest,
 * unauthenticatedAttributes [1] IMPLICIT Attributes
 * OPTIONAL }
 */
public class SignerInfo {
	private Item unauthenticatedAttributes;
	private Item encryptedDigest;
	private Item digestEncryptionAlgorithm;
	private Item uaSequence;
	private Item uaSet;
	private Item authenticatedAttributes;
	private Item aaSequence;
	private Item aaSet;
	private Item digestAlgorithm;
	private Item issuerAndSerialNumber;
	private Item version;
	private IssuerAndSerialNumber oIssuerAndSerialNumber;
	private int signerInfoVersion = 0;

	/**
	 * Leaves every Item null until parse is called.
	 */
	public SignerInfo() {
	}

	public SignerInfo(byte[] data, int start, int len) {
		parse(data, start, len);
	}

	public SignerInfo(byte[] byteData, Item si) {
		parse(byteData, si.offset, si.length);
	}

	public final Item getIssuerAndSerialNumber() {
		return issuerAndSerialNumber;
	}

	public final Item getIssuerAndSerialNumberObject() {
		return issuerAndSerialNumber;
	}

	public final Item getDigestAlgorithm() {
		return digestAlgorithm;
	}

	public final Item getAaSet() {
		return aaSet;
	}

	public final Item getAaSequence() {
		return aaSequence;
	}

	public final Item getDigestEncryptionAlgorithm() {
		return digestEncryptionAlgorithm;
	}

	public final Item getEncryptedDigest() {
		return encryptedDigest;
	}

	public final Item getUaSet() {
		return uaSet;
	}

	public final Item getUaSequence() {
		return uaSequence;
	}

	public final Item getUnauthenticatedAttributes() {
		return unauthenticatedAttributes;
	}

	public final Item getAuthenticatedAttributes() {
		return authenticatedAttributes;
	}

	public final int getSignerInfoVersion() {
		return signerInfoVersion;
	}

	public void parse(byte[] data, int start, int end) {
		Item item = new Item();

		// version : ASN1Integer
		DerUtil.computeOffset(data, item, start, 0);

		// The second lookup starts at the position the first returned, and what it finds is the
		// version INTEGER; off then holds the position after it, relative to start.
		DerUtil.computeOffset(data, item, start, item.offset);
		int off = item.offset + item.length;

		item.offset += start;
		version = new Item(item);
		signerInfoVersion = DerUtil.toInt(data, version.offset, version.length);
		if (DerUtil.debug)
			System.out
					.println("version is " + signerInfoVersion);
		// issuerAndSerialNumber : ASN1Sequence
		DerUtil.computeOffset(data, item, start, off);
		off = item.offset + item.length;

		item.offset += start;
		issuerAndSerialNumber = new Item(item);
		
		if (DerUtil.debug) {
			System.out.println("issuerAndSerialNumber:");
			DerUtil.printItem(data, issuerAndSerialNumber);
		}
		
		
		// digestAlgorithm : 
		
		DerUtil.computeOffset(data, item, start, off);
		off = item.offset + item.length;

		item.offset += start;
		digestAlgorithm = new Item(item);
		
		
		
		if (DerUtil.debug) {
			System.out.println("digestAlgorithm:");
			DerUtil.printItem(data, digestAlgorithm);
		}
		
		// optional tagged authenticatedAttributes
		if ((off < end)) {
			// Authenticated attributes are taken when the next byte has both 0x80 and 0x20 set;
			// otherwise that byte is read as digestEncryptionAlgorithm and authenticatedAttributes
			// stays null.
			if ((data[off + start] & 0xA0) == 0xA0) {
				// authenticatedAttributes : ASN1TaggedObject
				
				DerUtil.computeOffset(data, item, start, off);
				off = item.offset + item.length;
				item.offset += start;
				authenticatedAttributes = new Item(item);
				
				
			}
		}

		// digestEncryptionAlgorithm : 
		DerUtil.computeOffset(data, item, start, off);
		off = item.offset + item.length;

		item.offset += start;
		digestEncryptionAlgorithm = new Item(item);
		
		
		if (DerUtil.debug) {
			System.out.println("digestEncryptionAlgorithm:");
			DerUtil.printItem(data, digestEncryptionAlgorithm);
		}
		
		// encryptedDigest is read only if at least two bytes remain, the least a tag and a length
		// byte can take; with fewer, it and unauthenticatedAttributes stay null.
		if ((off + 2) <= end) {
			// encryptedDigest : ASN1Object
			DerUtil.computeOffset(data, item, start, off);
			off = item.offset + item.length;

			item.offset += start;
			encryptedDigest = new Item(item);
			
			if (DerUtil.debug) {
				System.out.println("encryptedDigest:");
				DerUtil.printItem(data, encryptedDigest);
			}

			// unauthenticatedAttributes : ASN1TaggedObject
			if (!(((off + 2) < end) && (data[off + start] & 0xFF) == 0xA1)) {
				
				return;
			}
			// off is not advanced here because nothing is read after this last field.
			DerUtil.computeOffset(data, item, start, off);
			item.offset += start;
			unauthenticatedAttributes = new Item(item);
		}
	}
}
