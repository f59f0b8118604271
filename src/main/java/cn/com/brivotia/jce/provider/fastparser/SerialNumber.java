/*
 * Holds a serial number as its own copy of the encoded bytes, which getSerialNumber reads as a
 * signed big-endian integer.
 */
package cn.com.brivotia.jce.provider.fastparser;

import java.math.BigInteger;

public class SerialNumber {
	/**
	 * Buffer size allocated by the no-argument constructor, so setSn can later copy up to 32 bytes
	 * into it.
	 */
	public static final int MAXLENGTH = 32;
	private byte[] sn;
	private int length;
	public SerialNumber() {
		sn = new byte[MAXLENGTH];
		length = 0;
	}
	public SerialNumber(byte[] bytes,int offset,int len){
		sn =null;
		// sn gets len bytes only when 0 < len <= bytes.length and is filled only when the span
		// fits after offset. Otherwise it stays zero-filled or empty, while length still records
		// len.
		sn = new byte[(len>0 && len<=bytes.length) ? len : 0];
		length = len;
		if(len>0 && offset>=0 && len<=bytes.length-offset)
			System.arraycopy(bytes,offset,sn,0,len);
	}

	public SerialNumber(byte[] bytes,Item item){
		sn = null;
		sn = new byte[(item.length>0 && item.length<=bytes.length) ? item.length : 0];
		length = item.length;
		if(item.length>0 && item.offset>=0 && item.length<=bytes.length-item.offset)
			System.arraycopy(bytes,item.offset,sn,0,item.length);		
	}

	public byte[] getSn() {
		return sn;
	}
	
	/**
	 * 获得证书的序列号
	 * @return
	 */
	public BigInteger getSerialNumber(){
		if(sn!=null){
			// Two's-complement big-endian: bytes 00 80 give 128, while a lone 80 gives -128.
			return new BigInteger(sn);
		}
		return BigInteger.ZERO;
	}
	
	/**
	 * Copies into the existing buffer without resizing it or updating length; the argument must
	 * not be longer than that buffer, or arraycopy throws.
	 */
	public void setSn(byte[] sn) {
		if(sn!=null && sn.length>0)
			System.arraycopy(sn,0,this.sn,0,sn.length);		
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	
}
