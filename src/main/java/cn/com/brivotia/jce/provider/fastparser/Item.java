/*
 * Describes one DER element as positions in a byte array that the Item does not hold. offset
 * indexes the value bytes, length counts them, and tagsize counts the header bytes just before
 * them. Code in this package rebuilds a whole element as offset - tagsize with length + tagsize;
 * for example, offset 12, length 5 and tagsize 2 give bytes 10 to 16.
 */
package cn.com.brivotia.jce.provider.fastparser;

public class Item {
	public int offset;
	public int length;
	public int tagsize;
	
	public Item(){
		offset=0;
		length=0;
		tagsize=0;
	}
	public Item(int vOffset,int vLength,int vTagSize){
		offset = vOffset;
		length = vLength;
		tagsize = vTagSize;
	}
	/**
	 * A null source gives an empty Item, so callers can wrap parser results that may be missing.
	 */
	public Item(Item item) {
		if(item!=null){
			offset = item.offset;
			length = item.length;
			tagsize = item.tagsize;
		}
		else{
			offset=0;length=0;tagsize=0;
		}
	}
	public int getOffset() {
		return offset;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public final int getTagsize() {
		return tagsize;
	}
	public final void setTagsize(int tagsize) {
		this.tagsize = tagsize;
	}	
	
	public String toString(){
		return "Offset=" + offset + ",Length=" + length + ",TagSize=" + tagsize;
	}
}
