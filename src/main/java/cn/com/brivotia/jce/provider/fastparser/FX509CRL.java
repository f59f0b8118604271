/*
 * Indexes a DER-encoded X.509 CRL in place: parse records absolute offset/length Items for the
 * three outer fields and then walks inside TBSCertList for version, signature, issuer, thisUpdate
 * and, when bytes remain, nextUpdate, revokedCertificates and the [0] crlExtensions. fetchSN
 * collects the serial number of each revoked entry into vsn. The array given to parse is kept in
 * input, so getItemData and getItemDataAndTag only work after parse on the same instance. main
 * reads a CRL file and prints every revoked serial number.
 */
package cn.com.brivotia.jce.provider.fastparser;

import java.io.FileInputStream;
import java.util.Vector;

public class FX509CRL {
    /**
     * These Items stay null until parse sets them; version stays null when the CRL carries none,
     * and nextUpdate stays null when TBSCertList ends after thisUpdate.
     */
    private Item TBSCertList;
    private Item signatureAlgorithm;
    private Item signatureValue;
    private Item version;
    private Item signature;
    private Item issuer;
    private Item thisUpdate;
    private Item nextUpdate;
    /**
     * Left as empty Items when the CRL has no revoked entries or no extensions.
     */
    private Item revokedCertificates=new Item();
    private Item crlExtensions=new Item();
    /**
     * One Item per revoked serial number, with absolute offsets into input; it is never cleared
     * between parse calls.
     */
    private java.util.Vector vsn = new java.util.Vector(0);
    private byte[] input = null;

    /**
	 * construct FX509CRL without prior parsing.
	 */
    public FX509CRL() {
    }

    /**
	 * Parse the CRL located by the given Item.
	 *
	 * @param in
	 *            byte array contains CRL
	 * @param thisItm
	 *            offset/len of the CRL within "in"
	 */
    public FX509CRL(byte[] in, Item thisItm) {
        parse(in, thisItm.offset, thisItm.length);
    }

    public void parse(byte[] in, int offset, int len) {
        input = in;
        Item theSub = new Item();
        int i = 0;
        // <TBSCertList>
        DerUtil.computeOffset(in, theSub, offset, i);
        // i is the content start of the outer SEQUENCE, so the next call reads TBSCertList as its
        // first child.
        i = theSub.offset;
        DerUtil.computeOffset(in, theSub, offset, i);
        i = theSub.offset + theSub.length;
        theSub.offset += offset;
        TBSCertList = new Item(theSub);

        // <signatureAlgorithm>
        DerUtil.computeOffset(in, theSub, offset, i);
        i = theSub.offset + theSub.length;
        theSub.offset += offset;
        signatureAlgorithm = new Item(theSub);

        // <signatureValue>
        DerUtil.computeOffset(in, theSub, offset, i);
        theSub.offset += offset;
        signatureValue = new Item(theSub);

        // <version>
        DerUtil.computeOffset(in, theSub, offset, TBSCertList.offset - offset);
        // Version is optional, so it is taken only when the first element is one byte long and
        // holds 1; otherwise theSub still describes that first element and is used below as
        // signature.
        if (theSub.length == 1 && (in[offset + theSub.offset] == 1)) {
            version = new Item(theSub);
            version.offset += offset;
            // Reads the element after version, which becomes signature; theSub.offset is still
            // relative here, while version was made absolute.
            DerUtil.computeOffset(in, theSub, offset, theSub.offset + theSub.length);
        }

        // <signature>
        i = theSub.offset + theSub.length;
        theSub.offset += offset;
        signature = new Item(theSub);
        if (DerUtil.debug) {
          System.out.println("signature:");
          DerUtil.printItem(in, signature);
        }
        // <issuer>
        DerUtil.computeOffset(in, theSub, offset, i);

        i = theSub.offset + theSub.length;
        theSub.offset += offset;
        issuer = new Item(theSub);
        if (DerUtil.debug) {
          System.out.println("issuer:");
          DerUtil.printItem(in, issuer);
        }
        // <thisUpdate>
        DerUtil.computeOffset(in, theSub, offset, i);

        i = theSub.offset + theSub.length;
        theSub.offset += offset;
        thisUpdate = new Item(theSub);
        if (DerUtil.debug) {
          System.out.println("thisUpdate:");
          DerUtil.printItem(in, thisUpdate);
        }
        // sanity check: i < TBSCertList end
        if (offset + i > TBSCertList.offset + TBSCertList.length - 1)
            return; // parse to the end of TBSCertList, mandatory items done

        // <nextUpdate>
        DerUtil.computeOffset(in, theSub, offset, i);
        i = theSub.offset + theSub.length;
        theSub.offset += offset;
        nextUpdate = new Item(theSub);
        if (DerUtil.debug) {
          System.out.println("nextUpdate:");
          DerUtil.printItem(in, nextUpdate);
        }
        // <revokedCertificates>:
        if (offset + i < TBSCertList.offset + TBSCertList.length - 1
                && ((int) in[offset + i] & 0xff) != 0xa0) {
            DerUtil.computeOffset(in, theSub, offset, i);

            i = theSub.offset + theSub.length;
            theSub.offset += offset;
            revokedCertificates = new Item(theSub);
            if (DerUtil.debug) {
              System.out.println("revokedCertificates:");
            }
            // Passes the absolute content range of the revoked list.
            fetchSN(in, revokedCertificates.offset,
                    revokedCertificates.length, vsn);
        }

        // <crlExtensions , [0]>
        if (offset + i < TBSCertList.offset + TBSCertList.length - 1
                && ((int) in[offset + i] & 0xff) == 0xa0) {
            DerUtil.computeOffset(in, theSub, offset, i);
            theSub.offset += offset;
            crlExtensions = new Item(theSub);
            if (DerUtil.debug) {
              System.out.println("crlExtensions:");
              DerUtil.printItem(in, crlExtensions);
            }
        }
    }
    /**
     * Copies the content bytes of theItem out of the array given to the last parse; a null Item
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
      // Starts tagsize bytes before the content so the copy includes the tag and length header:
      // offset 20, length 5, tagsize 2 copies 7 bytes from index 18.
      byte[] audata = new byte[theItem.length + theItem.tagsize];
      System.arraycopy(input, theItem.offset - theItem.tagsize, audata, 0, theItem.length + theItem.tagsize);
      return audata;
    }

    /**
     * Each revoked entry is a SEQUENCE whose first child is the serial number: the first call
     * locates the entry, the second reads the serial at the entry's content start, and i then
     * jumps past the whole entry. The loop stops once two or fewer bytes of the list remain.
     */
    private void fetchSN(byte[] in, int offset, int len, Vector vSN) {
        Item theSub = new Item();

        int i = 0;
        // parse The sequence piece by piece
        while (i < (len - 2)) {
            Item theSN = new Item();
            DerUtil.computeOffset(in, theSub, offset, i);

            DerUtil.computeOffset(in, theSN, offset,
                    theSub.offset);
            i = theSub.offset + theSub.length;
            theSN.offset += offset;
            if (DerUtil.debug)  DerUtil.printItem(in, theSN);
            vSN.add(theSN);
        }
    }

    /**
	 * @return Item which has offset/len points to TBSCertList
	 */
    public final Item getTBSCertList() {
        return TBSCertList;
    }

    public final Item getSignature() {
        return signature;
    }

    public final Item getIssuer() {
        return issuer;
    }

    /**
	 * @return Item which has offset/len points to atribut thisUpdate
	 */
    public final Item getThisUpdate() {
        return thisUpdate;
    }

    /**
	 * @return Item which has offset/len points to atribut nextUpdate
	 */
    public final Item getNextUpdate() {
        return nextUpdate;
    }

    /**
	 * @return Vector containing serialNumbers
	 */
    public final java.util.Vector getRevokedCertificateSNs() {
        return vsn;
    }

    /**
     * @return signatureAlgorithm
	 */
    public final Item getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    /**
     * @return signatureValue
	 */
    public final Item getSignatureValue() {
        return signatureValue;
    }

    /**
     * Reads the whole file using the size that available reports and a single read call; any
     * exception is printed and null is returned.
     */
    static byte[] readCRL(String crlPath) {

		try {
			FileInputStream fis = new FileInputStream(crlPath);
			byte[] tmp = new byte[fis.available()];
			fis.read(tmp);
			fis.close();
			return tmp;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

    /**
     * Echoes the arguments, then parses a CRL from a fixed file path rather than from the
     * arguments.
     */
    public static void main(String[] argv){
    //  test CRL decoding
    FX509CRL tlot = new FX509CRL();
    for (int i = 0; i < argv.length; i++) {
        System.out.println(argv[i]);
    }

    byte[] crldata = readCRL("D:/testuser/PKITS_data/crls/BasicSelfIssuedOldKeySelfIssuedCertCRL.crl");
    System.out.println("\nFast:\n");
    tlot.parse( crldata, 0,crldata.length);
    Vector vSN = tlot.getRevokedCertificateSNs();
    for (int i = 0; i < vSN.size(); i++) {
        System.out.print("SN[" + ( i + 1) + "]=");
        DerUtil.printItem(crldata, new Item((Item) vSN.get(i)));
    }
  }
}
