/*
 * The constructor reads the contentType TLV at offset and then, if bytes remain within length, the
 * [0] wrapper. contentType holds DerUtil.getContentType's number, which is 0 when unrecognised.
 */
package cn.com.brivotia.jce.provider.fastparser;

//ContentInfo ::= SEQUENCE {
//	   contentType ContentType,
//	   content [0] EXPLICIT ANY DEFINED BY contentType OPTIONAL }
public class ContentInfo {
	private int contentType = 0;
	private Item content = new Item();

	/**
	 * @param data 编码
	 * @param ci ContentInfo的内容（offset为绝对位置）
	 */
	public ContentInfo(byte[] data, Item ci) {
		this(data, ci.offset, ci.length);
	}

	public ContentInfo(byte[] data, int offset, int length) {
		Item item = new Item();
		DerUtil.computeOffset(data, item, offset, 0);
		contentType = DerUtil.getContentType(data, offset + item.offset);
		int rel = item.offset + item.length;
		if (rel < length) {
			// content spans the inside of [0], so under explicit tagging it still begins with the
			// inner object's own tag and length. Absent content leaves the default Item.
			DerUtil.computeOffset(data, item, offset, rel);
			item.offset += offset;
			content = new Item(item);
		}
	}

	public int getContentType() {
		return contentType;
	}

	/** [0]的内容（offset为绝对位置） */
	public Item getContent() {
		return content;
	}
}
