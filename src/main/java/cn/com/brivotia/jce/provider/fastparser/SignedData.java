/*
 * Locates the parts of a DER SignedData inside a byte array: version, the first digest algorithm,
 * the content info, optional certificates and CRLs, and the signer infos. The constructors run
 * parse right away, and the getters then expose the Item positions or the lists parseSequence
 * filled, all indexing into the same array the caller passed. ContentInfo is built from the
 * contentInfo Item, and getSignedContentTypeOID maps a content info's type code to one of
 * DerUtil's constants.
 */
package cn.com.brivotia.jce.provider.fastparser;

import java.util.ArrayList;
import java.util.Collection;

//SignedData ::= SEQUENCE {
//	   version Version,
//	   digestAlgorithms DigestAlgorithmIdentifiers,
//	   contentInfo ContentInfo
//	   -- content is the Signed data
//	   certificates CertificateSet OPTIONAL, --any
//	   crls CertificateRevocationLists OPTIONAL, --any
//	   signerInfos SignerInfos --set Mandatory  }  
public class SignedData {
	/**
	 * Caps the optional-field loop at two passes, one per optional field.
	 */
	private static final int OPTIONS_NUM = 2; // at most certificates and crls

	private Item version = new Item();
	private int _ver = 0;
	private Item digestAlgorithms = new Item();
	private ArrayList daset = new ArrayList();
	private Item contentInfo = new Item();
	private ContentInfo oci = null;
	private ArrayList vcerts = new ArrayList();
	private ArrayList vcrls = new ArrayList();
	private ArrayList vSignerInfos = new ArrayList();

	public SignedData(byte[] data, int start, int end) {
		this.parse(data, start, end);
	}

	public SignedData(byte[] data, Item si) {
		long start = System.currentTimeMillis();

		this.parse(data, si.offset, si.length);

		long end = System.currentTimeMillis();
	}

	public void parse(byte[] data, int start, int end) {
		Item item = new Item();

		if (DerUtil.debug)
			System.out.println("SignedData Parsing...\n");
		// version : ASN1Integer
		DerUtil.computeOffset(data, item, start, 0);

		// A second lookup starting from the position the first one returned; the element it finds
		// is taken as the version.
		DerUtil.computeOffset(data, item, start, item.offset);
		int off = item.offset + item.length;

		item.offset += start;
		version = new Item(item);
		_ver = DerUtil.toInt(data, version.offset, version.length);

		// digestAlgorithms : SET, keep its first element
		DerUtil.computeOffset(data, item, start, off);
		off = item.offset + item.length;
		item.offset += start;
		digestAlgorithms = new Item(item);
		// digestAlgorithms first holds the whole SET, then is replaced by its first element, so
		// daset and getDigestAlgorithms only ever hold one algorithm even when the SET lists
		// several.
		DerUtil.computeOffset(data, item, digestAlgorithms.offset, 0);
		item.offset += digestAlgorithms.offset;
		daset.add(digestAlgorithms = new Item(item));
		
		
		if (DerUtil.debug) {
			System.out.println("Parsing digestAlgorithms....");
			DerUtil.printItem(data, digestAlgorithms);
		}

		// contentInfo : ContentInfo
		DerUtil.computeOffset(data, item, start, off);
		off = item.offset + item.length;

		item.offset += start;
		contentInfo = new Item(item);
		if (DerUtil.debug) {
			System.out.println("Parsing contentInfo....");
			DerUtil.printItem(data, item);
		}
		oci = new ContentInfo(data, contentInfo);

		// Options
		for (int count = 0; (off < end) && (count < OPTIONS_NUM); count++) {
			int tag = data[off + start];
			if ((tag & 0xF0) == 0xA0) {
				int tagno = (tag & 0x0F);
				DerUtil.computeOffset(data, item, start, off);
				off = item.offset + item.length;
				item.offset += start;

				// Tag numbers 0 and 2 both fill vcerts, and 1 and 3 both fill vcrls; any other
				// number is passed over after off has already moved past it.
				switch (tagno) {
				case 0: // certificates
				case 2:
					if (DerUtil.debug) {
						System.out.println("Parsing Certificates....");
						DerUtil.printItem(data, item);
					}
					DerUtil.parseSequence(data, item, vcerts);
					break;
				case 1: // crls
				case 3:
					if (DerUtil.debug) {
						System.out.println("Parsing CRLs....");
						DerUtil.printItem(data, item);
					}
					DerUtil.parseSequence(data, item.offset, item.length, vcrls);
					break;
				default:
					continue;
				}
			}
		}

		// signerInfos : SET
		if (off < end)
			if ((data[off + start] & 0xA0) != 0xA0) {
				DerUtil.computeOffset(data, item, start, off);
				item.offset += start;
				DerUtil.parseSequence(data, item, vSignerInfos);
			}
	}

	public final Collection getDigestAlgorithms() {
		return daset;
	}

	public final ContentInfo getContentInfo() {
		return oci;
	}

	public Collection getCertificates() {

		return vcerts;
	}

	public Collection getCrls() {

		return vcrls;
	}

	public Collection getSignerInfos() {

		return vSignerInfos;
	}

	/**
	 * Parses si afresh instead of using this object's state; e.g. a type code of 2 yields
	 * DerUtil.OID_SignedData, and any code outside 1 to 6 yields null.
	 */
	public byte[] getSignedContentTypeOID(byte[] data, Item si) {

		ContentInfo ci = new ContentInfo(data, si.offset, si.length);
		switch (ci.getContentType()) {
		case 1:
			return DerUtil.OID_Data;
		case 2:
			return DerUtil.OID_SignedData;
		case 3:
			return DerUtil.OID_EnvelopedData;
		case 4:
			return DerUtil.OID_SignedAndEnvelopedData;
		case 5:
			return DerUtil.OID_DigestedData;
		case 6:
			return DerUtil.OID_EncryptedData;
		}
		return null;
	}

	public Item getSignedContent() {
		return contentInfo;
	}

	public int getVersion() {
		return _ver;
	}

}
