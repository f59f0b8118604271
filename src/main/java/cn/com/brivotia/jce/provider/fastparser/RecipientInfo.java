/*
 * Parses one recipient entry of enveloped data by walking four consecutive elements: version,
 * issuer and serial number, key-encryption algorithm and encrypted key. Each position is kept as
 * an Item, and the issuer-and-serial and encrypted-key bytes are also copied. The algorithm
 * sequence yields an OID string and an optional parameter copy. Fields are filled only by parse;
 * until it runs every Item is empty and every array null.
 */
package cn.com.brivotia.jce.provider.fastparser;

import java.util.ArrayList;

public class RecipientInfo {
	private Item version = new Item();
	private Item issuerAndSerialNumber= new Item();
	private Item keyEncryptionAlgorithm= new Item();
	private Item encryptedKey= new Item();
	private byte[] bIssuerAndSerialNumber = null;
	private byte[] encKey = null;
	private String encryptedAlgorithmIdenfitier = null;
	private byte[] iv = null;

	/**
	 * Each lookup after the first starts where the previous element ended, given relative to
	 * offset. For example, offset 100 and a version value at 102 with length 1 give a relative
	 * start of 3, so the next element is sought from position 103.
	 */
	public void parse(byte[] bytes,int offset,int len) {
		do {

			// Fewer than 2 bytes cannot hold a tag and a length byte, so all fields keep their
			// defaults.
			if (len < 2)
				break;

			Item  item= new Item();

			DerUtil.computeOffset(bytes,item,offset,0);
			// computeOffset returns a position relative to offset; adding offset makes every
			// stored Item absolute.
			item.offset = item.offset + offset;
			version = new Item(item);
			DerUtil.computeOffset(bytes,item,offset,version.offset+version.length-offset);
			item.offset = item.offset + offset;

			issuerAndSerialNumber = new Item(item);
			DerUtil.computeOffset(bytes,item,offset,issuerAndSerialNumber.offset+issuerAndSerialNumber.length-offset);
			item.offset = item.offset + offset;
			keyEncryptionAlgorithm = new Item(item);
			DerUtil.computeOffset(bytes,item,offset,keyEncryptionAlgorithm.offset+keyEncryptionAlgorithm.length-offset);

			item.offset = item.offset + offset;
			
			encryptedKey = new Item(item);
			
			if (DerUtil.debug) {
				System.out.println("Version is (" + version.offset + "," + version.length + ")");
				System.out.println(
					"issuerAndSerialNumber is ("
						+ issuerAndSerialNumber.offset
						+ ","
						+ issuerAndSerialNumber.length
						+ ")");
				System.out.println(
					"keyEncryptionAlgorithm is ("
						+ keyEncryptionAlgorithm.offset
						+ ","
						+ keyEncryptionAlgorithm.length
						+ ")");
				System.out.println(
					"encryptedKey is ("
						+ encryptedKey.offset
						+ ","
						+ encryptedKey.length
						+ ")");
				DerUtil.printItem(bytes,encryptedKey);

			}
			// Byte copies are made only for non-empty spans inside the input; otherwise the
			// getters return null.
			if(encryptedKey.length>0 && inBounds(bytes,encryptedKey))
			{
				encKey = new byte[encryptedKey.length];
				System.arraycopy(bytes,encryptedKey.offset,encKey,0,encryptedKey.length);			
			}
			
			if(issuerAndSerialNumber.length>0 && inBounds(bytes,issuerAndSerialNumber)){
				bIssuerAndSerialNumber = new byte[issuerAndSerialNumber.length];
				System.arraycopy(bytes,issuerAndSerialNumber.offset,bIssuerAndSerialNumber,0,issuerAndSerialNumber.length);				
			}
		
			if(keyEncryptionAlgorithm.length>0)
			{
				System.out.println("keyEncryptionAlgorithm=");
				DerUtil.printItem(bytes,keyEncryptionAlgorithm);
				// The first child of the algorithm sequence is read as the OID, and a second
				// child, if present, as its parameter.
				ArrayList arrayList = new ArrayList(1);
				DerUtil.parseSequence(bytes,keyEncryptionAlgorithm,arrayList);
				if(arrayList.size()>0)
				{
					Item it = (Item)arrayList.get(0);
					if(it.length>0)
						encryptedAlgorithmIdenfitier = DerUtil.toDERObjectIdentifier(bytes,it.offset,it.length);
					if(DerUtil.debug){
						DerUtil.printItem(bytes,it);		
					}
						
				}
				
				if(arrayList.size()>1 && inBounds(bytes,(Item)arrayList.get(1)))
				{
					Item it = (Item)arrayList.get(1);
					// An empty parameter or one starting with 0x05, the DER NULL tag, leaves iv
					// null, as does a missing or out-of-range parameter.
					if(it.length==0 || (bytes[it.offset]&0x00FF)==0x05){//null
						iv=null;
					}else{
					iv = new byte[it.length];
					System.arraycopy(bytes,it.offset,iv,0,it.length);
					}
					if(DerUtil.debug){
						DerUtil.printItem(bytes,it);
					}	
				}

			}

		} while (false);
	}

	/**
	 * Same bound test as in FastPkcs7, using subtraction so that offset + length cannot overflow,
	 * but with no null check, so item must be non-null.
	 */
	private static boolean inBounds(byte[] bytes,Item item) {
		return item.offset>=0 && item.length>=0 && item.length<=bytes.length-item.offset;
	}

	public final Item getVersion() {
		return version;
	}

	public final Item getIssuerAndSerialNumber() {
		return issuerAndSerialNumber;
	}

	public final Item getKeyEncryptionAlgorithm() {
		return keyEncryptionAlgorithm;
	}

	public final Item getEncryptedKey() {
		return encryptedKey;
	}

	public final byte[] getEncKey() {
		return encKey;
	}

	public final String getEncryptedAlgorithmIdenfitier() {
		return encryptedAlgorithmIdenfitier;
	}

	public final byte[] getIvParameter() {
		return iv;
	}
	
	public final byte[] getIssuerAndSerialNumberBytes(){
		return bIssuerAndSerialNumber; 
	}

}
