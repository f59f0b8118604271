/*
 * Packs certificates into a DER-encoded PKCS#7 SignedData message that carries no content and no
 * signers. genP7CertChain re-reads each certificate's encoding as a DER object and collects these
 * objects in a set. It places that set under implicit tag [0] of a SignedData sequence with
 * version 1, an empty digest-algorithm set and a data content type. It then wraps the SignedData
 * in a ContentInfo under explicit tag [0] and returns the bytes.
 */
package cn.com.brivotia.mobile.netcert.framework.utils;

import cn.com.brivotia.asn1.DERConstructedSequence;
import cn.com.brivotia.asn1.DERConstructedSet;
import cn.com.brivotia.asn1.DERInputStream;
import cn.com.brivotia.asn1.DERInteger;
import cn.com.brivotia.asn1.DERObject;
import cn.com.brivotia.asn1.DERObjectIdentifier;
import cn.com.brivotia.asn1.DEROutputStream;
import cn.com.brivotia.asn1.DERTaggedObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.cert.Certificate;

public class PKCS7CertChianGenerator {

	private final String ID_PKCS7_DATA        = "1.2.840.113549.1.7.1";
	private final String ID_PKCS7_SIGNED_DATA = "1.2.840.113549.1.7.2";
	
    public byte[] genP7CertChain(Certificate[] certslist) throws Exception {

        DERConstructedSet   digestAlgos = new DERConstructedSet();

        
        DERConstructedSequence contentinfo = new DERConstructedSequence();
        
        contentinfo.addObject(new DERObjectIdentifier(ID_PKCS7_DATA));
        

        DERConstructedSet certs = new DERConstructedSet();

        for (int i = 0; i < certslist.length; i++ ) {
            // Parsing the getEncoded bytes puts each certificate in as its own ASN.1 structure; an
            // empty array yields an empty certificate set.
            ByteArrayInputStream bais = new ByteArrayInputStream(certslist[i].getEncoded());
            DERInputStream inStream = new DERInputStream(bais);
            DERObject dob = inStream.readObject();

            certs.addObject(dob);

        }
        
        DERConstructedSequence root = new DERConstructedSequence();
        
        root.addObject(new DERInteger( 1 ));
        root.addObject(digestAlgos);
        root.addObject(contentinfo);
        
        // false makes tag [0] implicit, so the tag replaces the SET tag of certs.
        root.addObject(new DERTaggedObject(false,0, certs));
        
        root.addObject(new DERConstructedSet());//无签名，为空set

        DERConstructedSequence seq = new DERConstructedSequence();
        seq.addObject(new DERObjectIdentifier(ID_PKCS7_SIGNED_DATA));
        
        seq.addObject(new DERTaggedObject(0,root));

        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DEROutputStream dOut = new DEROutputStream( bOut );
        dOut.writeObject( seq );
        dOut.close();
        return bOut.toByteArray();

    }
}
