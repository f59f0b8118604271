/*
 * Indexes a DER-encoded X.509 certificate in place: parse records absolute offset/length Items for
 * the three outer fields and for each TBSCertificate field, including the optional version,
 * issuerUniqueID, subjectUniqueID and extensions, and leaves their interpretation to callers. The
 * array given to parse is kept in input so getItemData and getItemDataAndTag can copy bytes later.
 * isRoot and isEqual parse two encodings into fresh instances and compare subject and issuer byte
 * ranges between them; they never use this instance's own fields.
 */
package cn.com.brivotia.jce.provider.fastparser;

public class FX509Certificate {
	/**
	 * Non-optional fields start as empty Items; issuerUniqueID and subjectUniqueID stay null
	 * unless their tags are found.
	 */
	private Item tbsCertificate = new Item();
	private Item signatureAlgorithm = new Item();
	private Item signatureValue = new Item();

	private Item version = new Item();
	private Item serialNumber = new Item();
	private Item signature = new Item();
	private Item issuer = new Item();
	private Item validity = new Item();
	private Item subject = new Item();
	private Item subjectPublicKeyInfo = new Item();
    private Item issuerUniqueID;
    private Item subjectUniqueID;
    private Item extensions = new Item();
    /**
     * Set by parse and read by the two copy methods, which therefore need parse to have run first.
     */
    private byte[] input = null;
	/**
	 * construct FX509Certificate without prior parsing
	 */
	public FX509Certificate() {

	}

	public FX509Certificate(byte[] in, Item srcItm) {
		parse(in, srcItm.offset, srcItm.length);
	}

    /**
     * Copies the content bytes of theItem from the array given to the last parse; a null Item
     * yields an empty array.
     */
    public byte[] getItemData(Item theItem){
      if (theItem == null)
        return new byte[0];
      byte[] audata = new byte[theItem.length];
      System.arraycopy(input, theItem.offset, audata, 0, theItem
                           .length);
      return audata;
    }
    public byte[] getItemDataAndTag(Item theItem){
      if (theItem == null)
        return new byte[0];
      // Starts tagsize bytes before the content so the tag and length header is included: offset
      // 30, length 4, tagsize 2 copies 6 bytes from index 28.
      byte[] audata = new byte[theItem.length + theItem.tagsize];
      System.arraycopy(input, theItem.offset - theItem.tagsize, audata, 0, theItem.length + theItem.tagsize);
      return audata;
    }

    public void parse(byte[] in, int offset, int len) {
      input = in;

      Item theSub = new Item();
      int i = 0;
      // <TBSCertificate>
      DerUtil.computeOffset(in, theSub, offset, i);

      // i is the outer SEQUENCE's content start, so the next call reads TBSCertificate as its
      // first child.
      i = theSub.offset;
      DerUtil.computeOffset(in, theSub, offset, i);

      i = theSub.offset + theSub.length;
      theSub.offset += offset;
      tbsCertificate = new Item(theSub);
      if (DerUtil.debug){
        System.out.println("###############TBSCertificate @ FX509Certificate:");
        DerUtil.printItem(in, tbsCertificate);
      }
      // <signatureAlgorithm>
      DerUtil.computeOffset(in, theSub, offset, i);
      i = theSub.offset + theSub.length;
      theSub.offset += offset;
      signatureAlgorithm = new Item(theSub);
      if (DerUtil.debug){
        System.out.println("Certificate signatureAlgorithm @ ("+signatureAlgorithm.offset +","+signatureAlgorithm.length);
        DerUtil.printItem(in, signatureAlgorithm);
      }

      // <signatureValue>
      DerUtil.computeOffset(in, theSub, offset, i);
      theSub.offset += offset;
      signatureValue = new Item(theSub);
      if (DerUtil.debug){
        System.out.println("Certificate signatureValue @ ("+signatureValue.offset +","+signatureValue.length);
        DerUtil.printItem(in, signatureValue);
      }

      // <version>, see if there is a version
      i = tbsCertificate.offset - offset;
      // The version sits in an explicit [0] wrapper with tag 0xa0; the mask accepts any tag byte
      // with those bits set. A v1 certificate begins with the INTEGER tag 0x02, which fails the
      // test, so version stays an empty Item and i still points at the serial number.
      if (((int) in[i + offset] & 0xa0) ==
          0xa0) {
        // only proceed if this piece has the 0xa0 tag bits set
        // <version>
        DerUtil.computeOffset(in, theSub, offset, i);
        i = theSub.offset + theSub.length;
        theSub.offset += offset;
        version = new Item(theSub);
        if (DerUtil.debug){
          System.out.println("version");
          DerUtil.printItem(in, version);
        }
      }

      // <serialNumber>
      DerUtil.computeOffset(in, theSub, offset, i);

      i = theSub.offset + theSub.length;
      theSub.offset += offset;
      serialNumber = new Item(theSub);
      if (DerUtil.debug){
        System.out.println("serialNumber @ FX509Certificate:");
        DerUtil.printItem(in, serialNumber);
      }
      // <signature>
      DerUtil.computeOffset(in, theSub, offset, i);
      i = theSub.offset + theSub.length;
      theSub.offset += offset;
      signature = new Item(theSub);

      // <issuer>
      DerUtil.computeOffset(in, theSub, offset, i);
      i = theSub.offset + theSub.length;
      theSub.offset += offset;
      issuer = new Item(theSub);
      // The issuer Item is widened to cover its tag and length header: content at 40 with length
      // 30 and tagsize 2 becomes offset 38, length 32. isRoot and isEqual compare these
      // full-header ranges.
      issuer.offset -= issuer.tagsize;
      issuer.length += issuer.tagsize;
      if (DerUtil.debug){
        System.out.println("issuer @ FX509Certificate:");
        DerUtil.printItem(in, issuer);
      }

      // <Validity>
      DerUtil.computeOffset(in, theSub, offset, i);
      i = theSub.offset + theSub.length;
      theSub.offset += offset;
      validity = new Item(theSub);

      // <Subject>
      DerUtil.computeOffset(in, theSub, offset, i);
      i = theSub.offset + theSub.length;
      theSub.offset += offset;
      subject = new Item(theSub);

      // <SubjectPublicKeyInfo> - leave interpreatation to caller
      DerUtil.computeOffset(in, theSub, offset, i);
      i = theSub.offset + theSub.length;
      theSub.offset += offset;
      subjectPublicKeyInfo = new Item(theSub);

      /* optional v2/v3 fields */
      //issuerUniqueID (Optional)
      if(i+offset<len && ((int) in[i+offset] & 0xff) == 0xa1){
        DerUtil.computeOffset(in, theSub, offset, i);
        i = theSub.offset + theSub.length;
        theSub.offset += offset;
        issuerUniqueID=new Item(theSub);
      }
      //subjectUniqueID (Optional)
      if(i+offset<len && ((int) in[i+offset] & 0xff) == 0xa2){
        DerUtil.computeOffset(in, theSub, offset, i);
        i = theSub.offset + theSub.length;
        theSub.offset += offset;
        subjectUniqueID=new Item(theSub);
      }
      //extensions(Optional)
      if(i+offset<in.length && ((int) in[i+offset] & 0xff) == 0xa3){
        DerUtil.computeOffset(in, theSub, offset, i);
        i = theSub.offset + theSub.length;
        theSub.offset += offset;
        extensions=new Item(theSub);
      }
    }

    /**
     * Returns true when this certificate's issuer bytes, header included, equal the root's subject
     * bytes starting tagsize earlier, so both ranges include their headers. The compared length
     * comes from the issuer side only.
     */
    public final boolean isRoot(byte[] in,int offset,int len,byte[] root,int offsetr ,int roots){

      FX509Certificate x509 = new FX509Certificate();
      FX509Certificate x509r = new FX509Certificate();
      x509.parse(in, offset, len);
      x509r.parse(root, offsetr, len);
      //--check issuer against root subject
      return DerUtil.isEqual(in, x509.issuer.offset, root, x509r.subject.offset - x509r.subject.tagsize,
                         x509.issuer.length);
    }
	/**
	 * check is the same Certificate based on Subject and Issuer
	 * 
	 * @param in
	 *            Cert encoded in bytes include tlv
	 * @param root
	 *            Cert encoded in bytes include tlv
	 */

	public final boolean isEqual(byte[] in, int offset, int len, byte[] root,
			int offsetr, int roots) {

		// Returns true only when both subject and issuer byte ranges match; the lengths come from
		// the first certificate, and subject is compared without its header while issuer includes
		// it on both sides.
		FX509Certificate x509 = new FX509Certificate();
		FX509Certificate x509r = new FX509Certificate();
		x509.parse(in, offset, len);
		x509r.parse(root, offsetr, len);
		// --check subj and issuer
		return DerUtil.isEqual(in, x509.subject.offset, root,
				x509r.subject.offset, x509.subject.length)
				&& DerUtil.isEqual(in, x509.issuer.offset, root,
						x509r.issuer.offset, x509.issuer.length);
	}

	/**
	 * @return the shared Item to point to TBSCertificate
	 */
	public final Item getTbsCertificate() {
		return tbsCertificate;
	}

    /**
     * @return the shared Item to point to signatureAlgorithm
     */
    public final Item getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    /**
     * @return the shared Item to point to signatureValue
     */
    public final Item getSignatureValue() {
		return signatureValue;
	}

	public final Item getVersion() {
		return version;
	}

	public final Item getSerialNumber() {
		return serialNumber;
	}

	public final Item getSignature() {
		return signature;
	}

	public final Item getIssuer() {
		return issuer;
	}

	public final Item getValidity() {
		return validity;
	}

	public final Item getSubject() {
		return subject;
	}

	public final Item getSubjectPublicKeyInfo() {
		return subjectPublicKeyInfo;
	}
    public final Item getIssuerUniqueID(){
      return issuerUniqueID;
    }
    public final Item getSubjectUniqueID(){
      return subjectUniqueID;
    }
    public final Item getExtensions(){
      return extensions;
    }
  }
