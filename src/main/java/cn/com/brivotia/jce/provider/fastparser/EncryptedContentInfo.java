/*
 * parse walks the three fields in order from the start of the content and turns each relative
 * offset into an absolute one. Every getter returns an Item with an absolute offset whose span is
 * that field's content, without its tag.
 */
package cn.com.brivotia.jce.provider.fastparser;

//EncryptedContentInfo ::= SEQUENCE {
//	   contentType ContentType,
//	   contentEncryptionAlgorithm ContentEncryptionAlgorithmIdentifier,
//	   encryptedContent [0] IMPLICIT EncryptedContent OPTIONAL }
public class EncryptedContentInfo {
	private Item contentType = new Item();
	private Item contentEncryptionAlgorithm = new Item();
	private Item ivParameter = new Item();
	private Item encryptedContent = new Item();

	/**
	 * @param data 编码
	 * @param offset EncryptedContentInfo内容的绝对位置
	 * @param len 内容长度
	 */
	public void parse(byte[] data, int offset, int len) {
		Item item = new Item();
		DerUtil.computeOffset(data, item, offset, 0);
		int rel = item.offset + item.length;
		item.offset += offset;
		contentType = new Item(item);

		// contentEncryptionAlgorithm : SEQUENCE { OID, parameters }
		DerUtil.computeOffset(data, item, offset, rel);
		rel = item.offset + item.length;
		item.offset += offset;
		java.util.ArrayList alg = new java.util.ArrayList(2);
		// The algorithm SEQUENCE is split into the OID and its parameters; when the parameters are
		// missing, ivParameter stays the default Item.
		DerUtil.parseSequence(data, item, alg);
		if (alg.size() > 0)
			contentEncryptionAlgorithm = new Item((Item) alg.get(0));
		if (alg.size() > 1)
			ivParameter = new Item((Item) alg.get(1));

		// encryptedContent is optional: it is read only while bytes remain inside len, and
		// otherwise the default Item stays.
		if (rel < len) {
			DerUtil.computeOffset(data, item, offset, rel);
			item.offset += offset;
			encryptedContent = new Item(item);
		}
	}

	public Item getContentType() {
		return contentType;
	}

	/** 算法OID的内容 */
	public Item getContentEncryptionAlgorithm() {
		return contentEncryptionAlgorithm;
	}

	/** 算法参数（IV）的内容；参数为NULL时长度为0 */
	public Item getIvParameter() {
		return ivParameter;
	}

	public Item getEncryptedContent() {
		return encryptedContent;
	}
}
