/*
 * Splits an IssuerAndSerialNumber SEQUENCE into its first two children: the issuer span and a
 * copied serial number. A child missing from the sequence leaves its field null, and the
 * no-argument constructor leaves both null.
 */
package cn.com.brivotia.jce.provider.fastparser;

import java.util.ArrayList;

public class IssuerAndSerialNumber {
	private Item issuer;//包含TTL
	private SerialNumber serialNumber;
		
	public IssuerAndSerialNumber(byte[] bytes,Item item){
		parse(bytes,item.offset,item.length);
	}
	public IssuerAndSerialNumber(){
	
	}
	private void parse(byte[] bytes,int offset,int len){
		ArrayList al = new ArrayList();
		DerUtil.parseSequence(bytes,offset,len,al);
		if(al.size()>0)
			issuer = (Item)al.get(0);
		if(al.size()>1)
			serialNumber = new SerialNumber(bytes,(Item)al.get(1));
}
	
	public final Item getIssuer() {
		return issuer;
	}

	public final SerialNumber getSerialNumber() {
		return serialNumber;
	}

}
