/*
 * Locates the parts of a DER-encoded CMS EnvelopedData inside the caller's byte array and records
 * each as an offset/length Item instead of copying bytes. parse steps into the outer element,
 * takes version, recipientInfos and encryptedContentInfo in order, then passes the encrypted
 * content region to an EncryptedContentInfo and each recipient entry to a new RecipientInfo. The
 * getters return these same objects, so they only hold data after parse or the parsing constructor
 * has run.
 */
package cn.com.brivotia.jce.provider.fastparser;

import java.util.ArrayList;

public class EnvelopedData {

    private Item version = new Item();
    //version  INTEGER ,--是CMS的版本号，影响到接下来的结构
    //RecipientInfos - RecipientInfo 的集合
    private Item recipientInfos = new Item();
    //EncryptedContentInfo
    private Item encryptedContentInfo = new Item();
    /**
     * Filled by parse with one RecipientInfo per child of recipientInfos, in encoded order; it is
     * never cleared, so every parse call appends to it.
     */
    private ArrayList vRecipientInfo = new ArrayList(1);
    private EncryptedContentInfo oEncryptedContentInfo = new EncryptedContentInfo();
    /**
     * construct EnvelopedData without prior parsing.
     **/
    public EnvelopedData() {
    }

    /**
     * Parse input byte stream with the offset and length of the given Item.
     *
     * @param in     the byte to be parsed
     * @param thisItm the Item to represent EnvelopedData
     **/
    public EnvelopedData(byte[] in, Item thisItm) {
        parse(in, thisItm.offset, thisItm.length);
    }


    /**
     * Parse EnvelopedData from the given input.
     *
     * @param in     the byte to be parsed
     * @param offset the start point of the EnvelopedData
     * @param len    the length of the EnvelopedData
     **/
    public void parse(byte[] in, int offset, int len) {
        if (DerUtil.debug) DerUtil.printBytes(in, offset, len, 16);

        int i = 0;
        Item theSub = new Item();

        // get first sub piece, that is, version
        DerUtil.computeOffset(in, theSub, offset, i);
        // The first call finds where the outer element's content starts, relative to offset; the
        // second call starts there and finds the first child, version.
        DerUtil.computeOffset(in, theSub, offset,
                theSub.offset);

        // i becomes the position just past version, still relative to offset; theSub.offset is
        // then made absolute so the stored Item indexes directly into in.
        i = theSub.offset + theSub.length;
        theSub.offset += offset;
        version = new Item(theSub);

        // get second sub piece, that is, recipientInfos
        DerUtil.computeOffset(in, theSub, offset, i);
        i = theSub.offset + theSub.length;
        theSub.offset += offset;
        recipientInfos = new Item(theSub);

        // i is not advanced here because no later element at this level is located.
        DerUtil.computeOffset(in, theSub, offset, i);
        theSub.offset += offset;
        encryptedContentInfo = new Item(theSub);
        if (DerUtil.debug){
          System.out.println("Version is ("+version.offset +","+version.length+")\nRecipientInfos is ("+recipientInfos.offset +","+recipientInfos.length+")\nencryptedContentInfo is ("+encryptedContentInfo.offset +","+encryptedContentInfo.length+")");
        }

        // Uses the absolute range of encryptedContentInfo.
        oEncryptedContentInfo.parse(in, encryptedContentInfo.offset,encryptedContentInfo.length);

        // Parse RecipientInfos
        i = 0;
        // Walks the children of recipientInfos with i relative to its content start; each pass
        // moves i past one child, so the loop ends once i reaches recipientInfos.length, and an
        // empty set adds no entries.
        while (i < recipientInfos.length) {
            DerUtil.computeOffset(in, theSub, recipientInfos.offset,
                    i);
            i = theSub.offset + theSub.length;
            // Converted to absolute only after i has been advanced, because i must stay relative
            // to recipientInfos.offset for the next call.
            theSub.offset += recipientInfos.offset;

            RecipientInfo Rd = new RecipientInfo();
            Rd.parse(in, theSub.offset, theSub.length);
            if (DerUtil.debug) DerUtil.printItem(in, theSub);
            vRecipientInfo.add(Rd);
        }
    }

    /**
     * @return Item with offset/len of version
     */
    public final Item getVer(){
        return version;
    }

    /**
     * @return Item with offset/len of recipientInfos
     */
    public final Item getRecipientInfos(){
        return recipientInfos;
    }
    /**
     * @return Item with offset/len of encryptedContentInfo
     */
    public final Item getEncryptedContentInfo(){
        return encryptedContentInfo;
    }

    /**
     * @return ArrayList consists of RecipientInfo
     **/
    public final java.util.ArrayList getVRecipientInfo() {
        return vRecipientInfo;
    }

    public final EncryptedContentInfo getEncryptedContentInfoObject() {
         return oEncryptedContentInfo;
    }
  }
