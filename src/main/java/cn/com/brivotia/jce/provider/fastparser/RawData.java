/*
 * Locates the first DER element inside a given span and keeps both its position and a copy of its
 * value bytes.
 */
package cn.com.brivotia.jce.provider.fastparser;

public class RawData {
	private Item rawData = new Item();//包含TTL
	private byte[] data = null;

	public RawData(byte[] bytes,Item item){
		parse(bytes,item.offset,item.length);
	}
	
	private void parse(byte[] bytes,int offset,int len) {
		int	count;

		if (DerUtil.debug) {
			System.out.println("Entering RawData Parse @ ("+Integer.toHexString(offset)+","+len+")");
			DerUtil.printBytes(bytes,offset,len,16);
		}		

		// do/while(false) lets each check break straight to the end; fewer than 2 bytes cannot
		// hold both a tag and a length byte.
		do {

			if (len < 2)
				break;

          	DerUtil.computeOffset(bytes,rawData,offset,0);
          	// computeOffset returns a position relative to offset, so offset is added to make it
          	// absolute.
          	rawData.offset += offset;
          

			data = null;
			count = rawData.length;

			// An empty or out-of-range element resets rawData to an empty Item and leaves data
			// null, so getData then returns an empty array.
			if (count <= 0 || rawData.offset < 0 || count > bytes.length - rawData.offset){
				rawData = new Item();
				break;
			}
			data = new byte[count];
			System.arraycopy(bytes,rawData.offset,data,0,count);

			if (DerUtil.debug) {
				System.out.println("Data @ RawData Class:");
				DerUtil.printBytes(data,0,data.length,16);
			}

		} while (false);
	}

	public byte[] getData() {
		return (data != null) ? data : new byte[0];
	}

	public Item getRawData() {
		return rawData;
	}

	/**
	 * Copies the span into the caller's array, which must hold at least rawDataItem.length bytes.
	 * An empty span or one reaching past the input copies nothing.
	 */
	public void getRawData(byte[] bytes,Item rawDataItem,byte[] rawData) {
		do {
			if (rawDataItem.length <= 0)
				break;
			if ((rawDataItem.offset + rawDataItem.length) > bytes.length)
				break;
			System.arraycopy(bytes,rawDataItem.offset,rawData,0,rawDataItem.length);
		} while (false);
	}
}
