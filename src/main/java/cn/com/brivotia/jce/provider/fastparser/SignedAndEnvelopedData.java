/*
 * Walks a DER-encoded SignedAndEnvelopedData and records where each field lies inside the caller's
 * byte array as Item offset/length pairs, without copying bytes. parse reads the fixed fields in
 * order, then up to two context-tagged optional fields, then signerInfos, and finally hands the
 * encryptedContentInfo and each recipient element to their own parsers. Positions are tracked
 * relative to start while walking and made absolute by adding start before being stored, so every
 * stored Item indexes straight into data.
 */
package cn.com.brivotia.jce.provider.fastparser;

import java.util.Vector;

//PKCS7中的SignedAndEnvelopedData结构体，用来表示数字信封
//SignedAndEnvelopedData ::= SEQUENCE {
//     version                   Version,
//          recipientInfos        RecipientInfos,
//               digestAlgorithms DigestAlgorithmIdentifiers,
//                    encryptedContentInfo EncryptedContentInfo,
//                         [0]          IMPLICIT ExtendedCertificatesAndCertificates 
//                         OPTIONAL, [1]          IMPLICIT 
//                         CertificateRevocationLists OPTIONAL, signerInfos 
//                         SignerInfos }

public class SignedAndEnvelopedData {
	
	private int version;      
	private Item recipientInfos= new Item();       
	
	private Item digestAlgorithms = new Item();   
	
	private Item encryptedContentInfo = new Item(); 
	
	private Item certificates = new Item();
		
	private Item crls = new Item();
		
	private Item signerInfos = new Item();
	
	private EncryptedContentInfo oEncryptedContentInfo = new  EncryptedContentInfo();
	
	/**
	 * Filled by parse with one RecipientInfo per element of recipientInfos, in encoded order;
	 * parse only appends, so calling it twice on the same object keeps the earlier entries.
	 */
	private Vector vRecipientInfo = new Vector(1);
	
	public SignedAndEnvelopedData() {
    }
	
	public SignedAndEnvelopedData(byte[] data, Item InfoItem){
		  this.parse(data, InfoItem.offset, InfoItem.length);
	}
	
	public void parse(byte[] data, int start, int end)
	{      
		
		
		Item   Item = new Item();
		
		//.0=version
		DerUtil.computeOffset(data, Item, start, 0);
		// The position just past this element, still relative to start; e.g. start 40 with the
		// element's content at relative 2 and length 1 gives a next position of 3 and a stored
		// absolute offset of 42.
		int offset=Item.offset+Item.length;
		Item.offset+=start;
		version=DerUtil.toInt(data, Item.offset, Item.length);


		//.1=recipientInfos
		DerUtil.computeOffset(data, Item, start, offset);
		offset=Item.offset+Item.length;
		Item.offset+=start;
		recipientInfos = new Item(Item);
		
		//.2digestAlgorithms
		DerUtil.computeOffset(data, Item, start, offset);
		offset=Item.offset+Item.length;		
		Item.offset+=start;
		digestAlgorithms =new Item(Item);		
	
		//.3encryptedContentInfo
		DerUtil.computeOffset(data, Item, start, offset);
		offset=Item.offset+Item.length;
		Item.offset+=start;		
		encryptedContentInfo=new Item(Item);
	
		//.4 optional tagged certificates / crls, at most two of them
		for (int total=0; (offset<end) && (total<2); total++)
		{
		// Java bytes are signed, but a tag such as 0xA1 sign-extends to a value whose low byte
		// survives the masks, so the 0xA0 test and the tag number still come out right.
		int tag=data[offset+start];
		if ((tag & 0xF0) == 0xA0)
		{
			int tagno = (tag & 0x0F);
			DerUtil.computeOffset(data, Item, start, offset );
	        switch (tagno) {
			case 0: 
				certificates=new Item(Item);
				// The stored offset points at the tagged element's own first byte (the position
				// before this step), while the length comes from the found Item.
				certificates.offset = offset + start;			
				break;
			case 1:
				crls=new Item(Item);
				crls.offset = offset + start;	
				break;
			case 2: 
				certificates=new Item(Item);
				certificates.offset = offset + start;
				break;
			case 3:
				crls=new Item(Item);
				crls.offset = offset + start;
				break;
			default: break;
			}			
			offset=Item.offset+Item.length;			
			}
		}
		
		// signerInfos : untagged element after the optional fields
		if (offset<end) if ((data[offset+start] & 0xA0) != 0xA0) {
					   DerUtil.computeOffset(data, Item, start, offset);
					   signerInfos=new Item(Item);
					   signerInfos.offset +=start;	
		}
				
		oEncryptedContentInfo.parse(data,encryptedContentInfo.offset,encryptedContentInfo.length);	

		//now to handle vRecipientInfo
		int tsize=0;		
		// tsize walks the recipientInfos content relative to its offset, and each pass moves it
		// past one element, so the loop ends once it reaches the set's length.
		while (tsize<recipientInfos.length)
		{
			DerUtil.computeOffset(data, Item, recipientInfos.offset, tsize);
			tsize=Item.offset+Item.length;
			Item.offset+=recipientInfos.offset;
			RecipientInfo tRecipientInfo=new  RecipientInfo();
			tRecipientInfo.parse(data, Item.offset,Item.length);
			vRecipientInfo.add(tRecipientInfo);			
		}
		
		return;
	}

	public final Item getCertificates() {
		return certificates;
	}

	public final Item getCrls() {
		return crls;
	}

	public final Item getSignerInfos() {
		return signerInfos;
	}

	public final EncryptedContentInfo getEncryptedContentInfo() {
		return oEncryptedContentInfo;
	}

	public final Vector getRecipientInfo() {
		return vRecipientInfo;
	}

	public Item getDigestAlgorithms() {
		return digestAlgorithms;
	}

	public int getVersion() {
		return version;
	}

}
