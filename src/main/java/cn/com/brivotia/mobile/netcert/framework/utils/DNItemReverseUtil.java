/*
 * Normalizes an X.509 distinguished-name string and puts its items in one of two orders: most
 * specific item first (big-endian here) or most general item first. Both public methods first run
 * format, which tokenizes the DN, renames some attribute names, checks each name against the
 * dNorder table and escapes commas. They then ask isBigEnding, which compares the dNorder
 * positions of only the first and last items, and from that decide whether reverseDN should flip
 * the item order.
 */
package cn.com.brivotia.mobile.netcert.framework.utils;

import cn.com.brivotia.asn1.x509.X509Name;
import cn.com.brivotia.asn1.x509.X509NameTokenizer;

public class DNItemReverseUtil {
	// DN item order, from the most specific item to the most general one
	private static String[] dNorder = {
		"1.2.840.113549.1.9.8",
		"1.2.840.113549.1.9.2",
		"2.5.4.45",
		"description",
		"emailaddress",
		"e",
		"email",
		"uid",
		"cn",
		"sn",
		"serialnumber",
		"gn",
		"givenname",
		"initials",
		"surname", 
		"t",
		"ou",
		"o",
		"l",
		"st",
		"dc",
		"c"
	};
	
	/**
	 * Returns the DN with its most general item first; null stays null and a blank DN becomes "".
	 * Example: "CN=a,OU=b,O=c" counts as big-endian because cn sits before o in dNorder, so it
	 * comes back as "O=c,OU=b,CN=a".
	 */
	public static String smallEnding(String dn) throws Exception{
		if(dn==null) return null;
		if(dn.trim().length()==0) return "";
		//首先规范化DN格式，然后判断是否为大端
		dn = format(dn);
		if (isBigEnding(dn)) {
			return reverseDN(dn);
		} else {
			return dn;
		}
	}
	
	/**
	 * Returns the DN with its most specific item first; null stays null and a blank DN becomes "".
	 */
	public static String bigEnding(String dn) throws Exception{
		if(dn==null) return null;
		if(dn.trim().length()==0) return "";
		dn = format(dn);
		if(isBigEnding(dn)){
			return dn;
		}else{
			// Example: "O=c,OU=b,CN=a" is not big-endian, so it comes back as "CN=a,OU=b,O=c".
			return reverseDN(dn);
		}
	}
	
	/**
	 * Characters of an ASN.1 PrintableString; format uses it only to check the two characters of a
	 * country (c) value.
	 */
	private static String validPrintableString = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ '()+,-./:=?";
	/**
	 * 用于规范化DN的格式，输出格式是：
	 * S1=V1,S2=V2,S3=V3...SN=VN     item1,item2...itemN
	 *
	 * @param dn String
	 * @throws Exception
	 * @return String
	 */
	private static String format(String dn) throws Exception{
		X509NameTokenizer t = new X509NameTokenizer(dn);
		StringBuffer ret = new StringBuffer();
		while (t.hasMoreTokens()){
			String item = t.nextToken();
			// An item with no '=' gives index -1, and the substring call below then throws.
			int index = item.indexOf('=');
			String type = item.substring(0, index).trim();
			// title and s become the short names t and st that dNorder lists; every other name
			// keeps the caller's spelling and case.
			if(type.equalsIgnoreCase("title")){
				type = "t";
			}else if(type.equalsIgnoreCase("s")){
				type = "st";
			}else if(type.equalsIgnoreCase("c")){
				String cc = item.substring(index + 1).trim();
				// A country value must be exactly two PrintableString characters: "CN" passes,
				// while "CHN" throws.
				if (cc.length() != 2) {
					throw new Exception("invalid DN: " + dn);
				}
				if (validPrintableString.indexOf(cc.charAt(0), 0) == -1
						|| validPrintableString.indexOf(cc.charAt(1), 0) == -1) {
					throw new Exception("invalid DN: " + dn);
				}
			}
			// Names are matched case-insensitively against dNorder, so "CN" passes but an unlisted
			// name such as "street" throws.
			if(!isValidOid(type)){
				throw new Exception("invalid DN item: [" + type + "] in " + dn);
			}
			String value = item.substring(index+1).trim();
			// The replacement text is backslash-backslash-comma, which writes a literal backslash
			// before each comma, e.g. "a,b" becomes "a\,b".
			value = value.replaceAll(",", "\\\\,");
			if(value.length()==0){
				throw new Exception("invalid DN: "+dn);
			}
			ret.append(type).append("=").append(value).append(",");
		}
		// Drops the comma appended after the last item.
		return ret.substring(0, ret.length()-1);
	}
	/**
	 * 用于判断给定的OID是否是证书DNItem标准规范。
	 *
	 * @param oid String
	 * @return boolean
	 */
	private static boolean isValidOid(String oid){
		if(oid==null||oid.length()==0) return false;
		for(String s : dNorder){
			if(s.equalsIgnoreCase(oid)) return true;
		}
		return false;
	}
	
	/**
	 * 用于判断给定的DN是否为大端DN
	 *
	 * @param dn String
	 * @return boolean 返回true表示大端，false表示小端
	 */
	private static boolean isBigEnding(String dn){
		X509NameTokenizer t = new X509NameTokenizer(dn);
		String first = null;
		String last = null;
		int i = 1;
		while(t.hasMoreTokens()){
			last = t.nextToken();
			if(i==1) first = last;
			i++;
		}
		// Only the first and last items decide the order, and a name missing from dNorder keeps
		// index 0. A one-item DN has equal indices, so it counts as not big-endian.
		String firstOid = first.substring(0, first.indexOf('='));
		String lastOid = last.substring(0, last.indexOf('='));
		int firstIndex = 0;
		int lastIndex = 0;
		for(int j=0;j<dNorder.length;j++){
			if(dNorder[j].equalsIgnoreCase(firstOid)) firstIndex = j;
			if(dNorder[j].equalsIgnoreCase(lastOid)) lastIndex = j;
		}
		return firstIndex<lastIndex ? true : false;
	}
	/**
	 * 用于将DN反转，小端变大端，大端变小端。
	 *
	 * @param dn String
	 * @return String
	 */
	private static String reverseDN(String dn){
		StringBuffer dest = new StringBuffer();
		StringBuffer temp = new StringBuffer();
		X509NameTokenizer t = new X509NameTokenizer(dn);
		while(t.hasMoreTokens()){
			String item = t.nextToken();
			int index = item.indexOf('=');
			String oid = item.substring(0, index);
			String value = item.substring(index+1).replaceAll(",", "\\\\,");
			temp.setLength(0);
			temp.append(oid).append("=").append(value);
			// Prepending each item with a leading comma reverses the order: for "CN=a,OU=b", dest
			// becomes ",CN=a" and then ",OU=b,CN=a", and substring(1) removes the first comma.
			dest.insert(0, temp).insert(0, ",");
		}
		return dest.substring(1);
	}
	
	/**
	 * Prints both orders of a sample DN, then the small-endian result as rendered by X509Name.
	 */
	public static void main(String[] args) throws Exception {
		String be = bigEnding("CN=!@@#$%^&*()_+,ou=administrators,o=infosec");
		System.out.println("be: "+be);
		String se = smallEnding("CN=!@@#$%^&*()_+,ou=administrators,o=infosec");
		System.out.println("se: "+se);
		System.out.println(new X509Name(se).toString());
	}
}
