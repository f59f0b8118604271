/*
 * Both methods render an ASN.1 object as text through the inherited _dumpAsString, starting from
 * an empty indent.
 */
package cn.com.brivotia.asn1.util;

import cn.com.brivotia.asn1.DEREncodable;
import cn.com.brivotia.asn1.DERObject;

/**
 * 所有的dump方法都在ASN1Dump中实现
 */
public class DERDump extends ASN1Dump{

    static public String dumpAsString(
        DERObject   obj)
    {
        return _dumpAsString("", obj);
    }

    static public String dumpAsString(
        DEREncodable obj)
    {
        // Unwraps the encodable to its DER object first.
        return _dumpAsString("", obj.getDERObject());
    }
}
