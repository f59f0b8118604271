/*
 * Implements SM2-style two-party key agreement over the curve parameters in SM2GMParameter. Random
 * scalars become 65-byte encoded public points, and each side combines its own long-term and
 * ephemeral private scalars with the peer's public points into one shared point. That point's
 * 32-byte x and y coordinates, followed by two SM2Util.getZA digests, are fed to SM2Util.kdf, and
 * the first KLen bytes are returned. A single class-wide SecureRandom backs all key generation.
 */
package cn.com.brivotia.mobile.netcert.framework.crypto.impl.gm;

import cn.com.brivotia.math.ec.ECPoint;
import cn.com.brivotia.util.BigIntegers;

import java.math.BigInteger;
import java.security.SecureRandom;

public class SM2KeyExchange {

	private static final int SM2_SIZE = 32;
	
	/**
	 * Equals 2^127. The x-bar steps below compute 2^127 + (x AND (2^127 - 1)), keeping the low 127
	 * bits of a coordinate and forcing bit 127; for x = 5 the result is 2^127 + 5.
	 */
	private static final BigInteger implicitBit = new BigInteger("80000000000000000000000000000000", 16);  
	
	 /** Elliptic curve cofactor */  
    private static final BigInteger cofactor = BigInteger.ONE;  
  
    /** Elliptic curve base point */  
    private static final ECPoint generator = SM2GMParameter.gmg;  
  
    /** Elliptic curve order */  
    private static final BigInteger order = SM2GMParameter.gmn;  
  
    /**
     * Random candidates are drawn with the same bit width as the order, then reduced.
     */
    private static int nBitLength = order.bitLength();  
    
    /**
     * Created once at class load and shared by every key generation call.
     */
    private static SecureRandom random = getSecureRandom();
    
    
    /** 获取随机数生成器 */  
    public static SecureRandom getSecureRandom()  
    {  
        SecureRandom sr = null;  
        try  
        {  
            // If the SHA1PRNG algorithm is unavailable, getInstance throws and the platform
            // default generator is used instead.
            sr = SecureRandom.getInstance("SHA1PRNG");  
        }  
        catch (Exception e)  
        {  
            sr = new SecureRandom();  
        }  
        return sr;  
    }  
	
	/** 生成Keypair */  
    public static void genKeyPair(ECPoint pub, BigInteger priv)  
    {  
        // Redraws until the reduced value is nonzero, so the scalar lies in [1, order - 1].
        do  
        {  
            priv = new BigInteger(nBitLength, random);  
            priv = priv.mod(order);  
        } while (priv.compareTo(BigInteger.ZERO) <= 0);  
        pub = generator.multiply(priv);  
    }  
    
    /**
     * The scalar is right-aligned into priv and its leading bytes are not written, so priv should
     * arrive zeroed. The first 65 bytes of the encoded point go into pub, which must hold at least
     * 65 bytes.
     */
    public static void genKeyPair(byte[] priv, 
    		byte[] pub){
    	BigInteger bn = null;
    	do  
        {  
            bn = new BigInteger(nBitLength, random);  
            bn = bn.mod(order);  
        } while (bn.compareTo(BigInteger.ZERO) <= 0);  
    	ECPoint p = generator.multiply(bn); 
    	byte[] tempb = BigIntegers.asUnsignedByteArray(bn);
    	// right-align so that a shorter value keeps its big-endian meaning
    	System.arraycopy(tempb, 0, priv, priv.length - tempb.length, tempb.length);
    	tempb = SM2Util.point2octect(p);
    	System.arraycopy(tempb, 0, pub, 0, 65);
    }
    
    /** 密钥协商，由客户端调用，得出共享密钥 */  
    public static byte[]  genSessionKeyClient(byte[] Rb, byte[] Pb,
    		byte[] Ra, byte[] Pa,
    		byte[] da, byte[] ra,
    		byte[] IDa, byte[] IDb,
    		int KLen){
    	 byte[] tempb = new byte[SM2_SIZE];
    	 byte[] tempb2 = new byte[SM2_SIZE];
    	 // Skips the leading format byte of Ra and takes the next 32 bytes as the x coordinate.
    	 System.arraycopy(Ra, 1, tempb, 0, SM2_SIZE);
    	 
         BigInteger x1 = new BigInteger(1, tempb);  
         // Adding -1 to implicitBit gives the mask 2^127 - 1 used for x-bar.
         x1 = implicitBit.add(x1.and(implicitBit.add(BigInteger.ONE.negate())));

         BigInteger rA = new BigInteger(1, ra);  
         // tA = (rA + x1bar * dA) mod order. With a cofactor of one, the multiplication below
         // leaves tA unchanged.
         BigInteger tA = rA.add(x1.multiply(new BigInteger(1, da)));  
         tA = tA.mod(order);  
         tA = cofactor.multiply(tA);  

         ECPoint rb = SM2Util.octect2point(Rb);

 		 BigInteger x2 = rb.getX().toBigInteger();  
         x2 = implicitBit.add(x2.and(implicitBit.add(BigInteger.ONE.negate())));  
         ECPoint PB = SM2Util.octect2point(Pb); 
         // Computes tA * (PB + x2bar * RB) as tA * PB + (x2bar * tA) * RB.
         ECPoint sharedKey = PB.multiply(tA);  
         sharedKey = sharedKey.add(rb.multiply(x2.multiply(tA))); 

         
         // A point at infinity yields null instead of a key, so callers must check for null.
         if (sharedKey.isInfinity())  
         {  
             return null;  
         }  
         
         
         byte[] ZA = SM2Util.getZA(IDa, Pb);
    	 
    	 byte[] ZB = SM2Util.getZA(IDb, Pa);
    	
    	 byte[] temp = new byte[32+32+ZA.length+ZB.length];
    	 // Reuses tempb: point2octect writes the shared point's x into tempb and its y into
    	 // tempb2, 32 bytes each.
    	 SM2Util.point2octect(sharedKey,tempb,tempb2);
    	 
    	 System.arraycopy(tempb, 0, temp, 0, 32);
    	 System.arraycopy(tempb2, 0, temp, 32, 32);
    	 System.arraycopy(ZA, 0, temp, 32+32, ZA.length);
    	 System.arraycopy(ZB, 0, temp, 32+32+ZA.length, ZB.length);
    	 
         // Only the first KLen bytes of the derivation output are copied into the returned key.
         byte[] tempkey = SM2Util.kdf(temp, KLen);

         byte[] key = new byte[KLen];
         System.arraycopy(tempkey, 0, key, 0, KLen);
    	return key;
    }
    
    /** 密钥协商，由服务端调用，得出共享密钥 */  
    public static byte[]  genSessionKeyServer(byte[] rb, byte[] Rb,
    		byte[] db, byte[] Ra,
    		byte[] Pb, byte[] Pa,
    		byte[] IDb, byte[] IDa,
    		int KLen){
    	ECPoint RB = SM2Util.octect2point(Rb);
    	BigInteger x1 = RB.getX().toBigInteger();  
        x1 = implicitBit.add(x1.and(implicitBit.add(BigInteger.ONE.negate())));  

        // tB = (db + x1bar * rb) mod order, where x1bar comes from this side's own ephemeral point
        // Rb.
        BigInteger tB = new BigInteger(1, rb).multiply(x1);  
        tB = tB.add(new BigInteger(1, db));  
        tB = tB.mod(order);  
        tB = cofactor.multiply(tB);  

        ECPoint rA = SM2Util.octect2point(Ra);
        // Only the decoded peer ephemeral point is null-checked before use.
        if(rA==null){
        	 return null;  
        }
		BigInteger x2 = rA.getX().toBigInteger();  
        x2 = implicitBit.add(x2.and(implicitBit.add(BigInteger.ONE.negate())));        

        ECPoint PA = SM2Util.octect2point(Pa);
        
        // Computes tB * (RA + PA) as tB * x2bar * RA + tB * PA.
        ECPoint sharedKey = rA.multiply(tB.multiply(x2));  
        sharedKey = sharedKey.add(PA.multiply(tB));

        if (sharedKey.isInfinity())  
        {  
            return null;  
        }  
        byte[] tempb = new byte[32],tempb2 =new byte[32];
    	SM2Util.point2octect(sharedKey,tempb,tempb2);
        
    	
        // On this side, the digest for IDb and Pb goes before the digest for IDa and Pa.
        byte[] ZB = SM2Util.getZA(IDb, Pb);
   	 
   	    byte[] ZA = SM2Util.getZA(IDa, Pa);
   	
   	    byte[] temp = new byte[32+32+ZA.length+ZB.length];
    	System.arraycopy(tempb, 0, temp, 0, 32);
    	System.arraycopy(tempb2, 0, temp, 32, 32);
    	System.arraycopy(ZB, 0, temp, 32+32, ZB.length);
    	System.arraycopy(ZA, 0, temp, 32+32+ZB.length, ZA.length);
    	 
        byte[] tempkey = SM2Util.kdf(temp, KLen);

        byte[] key = new byte[KLen];
        System.arraycopy(tempkey, 0, key, 0, KLen);
   	    
   	    return key;
    }

    /**
     * Fills fixed-size buffers with four generated key pairs, runs both derivations with KLen 128,
     * and prints the two outputs byte by byte as "XX=YY".
     */
    public static void main(String[] args)  
    {  
    	byte[] ra = new byte[32];
    	byte[] Ra = new byte[65];
    	byte[] da = new byte[32];
    	byte[] Pa = new byte[65];
    	
    	byte[] rb = new byte[32];
    	byte[] Rb = new byte[65];
    	byte[] db = new byte[32];
    	byte[] Pb = new byte[65];
    	
    	genKeyPair(ra,Ra);
    	genKeyPair(da,Pa);
    	
    	genKeyPair(rb,Rb);
    	genKeyPair(db,Pb);
    	
    	byte[] IDa = new String("USER_A@MAIL.EXAMPLE").getBytes();
    	
    	byte[] IDb = new String("USER_B@MAIL.EXAMPLE").getBytes();
    	
    	/**客户端 协商 密钥 */
    	byte[] key = genSessionKeyClient(Rb, Ra, Pb, Pa, db, da, IDa, IDb, 128);
    	
    	byte[] skey = genSessionKeyServer(rb, Rb, ra, Pb, Ra, Pa, IDa, IDb, 128);

        for(int i=0;i<128;i++){
        	System.out.println(String.format("%02X", key[i])+"="+String.format("%02X", skey[i]));
        }
    } 
}
