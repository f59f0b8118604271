/*
 * Reorders a distinguished name so its common name sits at the end that a system property
 * requests. sortDN checks whether the CN identifier comes first and, when the requested end
 * differs, returns the reversed copy that turnDN builds; otherwise it returns the input sequence.
 */
package cn.com.brivotia.asn1.util;

import cn.com.brivotia.asn1.ASN1Sequence;
import cn.com.brivotia.asn1.ASN1Set;
import cn.com.brivotia.asn1.DERConstructedSequence;
import cn.com.brivotia.asn1.DEREncodable;
import cn.com.brivotia.asn1.DERObjectIdentifier;

public class SubjectDNUtil {

	private static final String SORTDN_CN_FIRST = "cnfirst";

	private static final String SORTDN_CN_LAST = "cnlast";

	private static final DERObjectIdentifier CN = new DERObjectIdentifier("2.5.4.3");

	/**
	 * Reverses the RDN order when the system property named by sNum asks for
	 * the CN at the other end than where the sequence currently has it.
	 */
	public static DEREncodable sortDN(ASN1Sequence seq, String sNum) {
		String strDN = System.getProperty(sNum);
		// A missing or empty property leaves the order untouched.
		if (strDN == null || strDN.equals(""))
			return seq;
		ASN1Set rdn = (ASN1Set)seq.getObjectAt(0);
		ASN1Sequence subSubject = (ASN1Sequence)rdn.getObjectAt(0);
		// Only the first attribute of the first RDN set is inspected, and the property is matched
		// case-insensitively.
		if (((DERObjectIdentifier) subSubject.getObjectAt(0))
			  .equals(CN)) {
		   if(!strDN.toLowerCase().equals(SubjectDNUtil.SORTDN_CN_FIRST) &&
				strDN.toLowerCase().equals(SubjectDNUtil.SORTDN_CN_LAST)){
				 return turnDN(seq);
		   }
		}else{
		   if(strDN.toLowerCase().equals(SubjectDNUtil.SORTDN_CN_FIRST))
			  return turnDN(seq);
		   if(strDN.toLowerCase().equals(SubjectDNUtil.SORTDN_CN_LAST))
			  ;
		}
		return seq;
	}

	private static DEREncodable turnDN(ASN1Sequence seq) {
		DERConstructedSequence subeq = new DERConstructedSequence();
		int len = seq.size();
		int i;
		for (i = 0; i < len; i++) {
			// Copies back to front: with three RDNs, indices 2, 1 and 0 are added in turn.
			subeq.addObject(seq.getObjectAt(len - i - 1));
		}
		return subeq;
	}

}
