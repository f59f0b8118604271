/*
 * Holds the SM2 curve parameters as static constants and converts between curve points, byte
 * encodings and DER signatures. A static initializer builds the prime field, the curve and the
 * base point once when the class loads. The other methods read these shared values and keep no
 * other state. getZA hashes the ID bit length, the ID, the curve coefficients, the base point and
 * a public key with SM3. For a compressed key it rebuilds y through getY and getBeta, the same
 * path octect2point uses for 33-byte input. derEncode and derDecode pack and unpack an (r, s)
 * pair, and I2OSP writes a 32-bit big-endian counter.
 */
package cn.com.brivotia.jce.oscca;

import cn.com.brivotia.asn1.ASN1Object;
import cn.com.brivotia.asn1.ASN1Sequence;
import cn.com.brivotia.asn1.DERInteger;
import cn.com.brivotia.asn1.DERSequence;
import cn.com.brivotia.math.ec.ECConstants;
import cn.com.brivotia.math.ec.ECCurve;
import cn.com.brivotia.math.ec.ECFieldElement;
import cn.com.brivotia.math.ec.ECPoint;
import cn.com.brivotia.util.BigIntegers;

import java.io.IOException;
import java.math.BigInteger;

/** SM2 曲线参数及点、签名的编码工具
 */

public class SM2Util {
    
	/**
	 * Coordinate and scalar width in bytes; the encodings below are 2*32+1 uncompressed, 2*32 raw,
	 * or 32+1 compressed.
	 */
	public static final int SM2_SIZE = 32;
    public final static BigInteger gmp;
    public final static BigInteger gma;
    public final static BigInteger gmb;
    public final static ECCurve gmec256;
    public final static BigInteger gmgx;
    public final static BigInteger gmgy;
    public final static ECPoint gmg;
    public final static BigInteger gmn;

    /**
     * Field elements modulo gmp, set in the static block once gmp exists.
     */
    static ECFieldElement ONE;
    static ECFieldElement TWO;
    static ECFieldElement FOUR;
    static ECFieldElement THREE;
    static ECFieldElement EIGHT;
    static ECFieldElement A;
    
    /*
     * 椭圆曲线
     * y ^ 2 = x ^ 3 + Ax + B
     * GF(p)
     */

    static {
        // The order of steps matters: the curve needs gmp, gma and gmb first, and the base point
        // needs the curve.
        gmp = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);

        gma = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);
        gmb = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);
        gmec256 = new ECCurve.Fp(gmp, gma, gmb);
        gmgx = new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);
        gmgy = new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);
        gmg = gmec256.createPoint(gmgx, gmgy, false);
        gmn = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);
        
        ONE = new ECFieldElement.Fp(gmp, ECConstants.ONE);
        TWO = new ECFieldElement.Fp(gmp, ECConstants.TWO);
        FOUR = new ECFieldElement.Fp(gmp, BigInteger.valueOf(4));
        THREE = new ECFieldElement.Fp(gmp, BigInteger.valueOf(3));
        EIGHT = new ECFieldElement.Fp(gmp, BigInteger.valueOf(8));
        A = new ECFieldElement.Fp(gmp, gma);
    }

    
    //生成 Za
     /**
     * Z_x = H256 ( ENTL_x || IDx || a || b || x_g || y_g || x_pubA || y_pubA )
     *
     * @param userID
     * @param point
     * @return Za
     */
    public static byte[] getZA(byte[] userID, byte[] point) {
        // Layout is 2 ENTL bytes, then the ID, then six 32-byte blocks (a, b, gx, gy, key x, key
        // y), so 130 + 64 extra gives userID.length + 194 bytes.
        byte[] z = new byte[userID.length + SM2_SIZE * 2 + 130];
        System.arraycopy(getENTLa(userID), 0, z, 0, 2);
        System.arraycopy(userID, 0, z, 2, userID.length);
        // The fixed offsets rely on each constant filling exactly 32 bytes.
        System.arraycopy(BigIntegers.asUnsignedByteArray(gma), 0, z, 2 + userID.length, 32);
        System.arraycopy(gmb.toByteArray(), 0, z, 2 + userID.length + 32, 32);
        System.arraycopy(gmgx.toByteArray(), 0, z, 2 + userID.length + 2 * 32, 32);
        System.arraycopy(BigIntegers.asUnsignedByteArray(gmgy), 0, z, 2 + userID.length + 3 * 32, 32);

        // 64 bytes are raw x||y, and 65 bytes drop the leading format byte before copying.
        if (point.length == SM2_SIZE * 2) {
            System.arraycopy(point, 0, z, 2 + userID.length + 4 * 32, point.length);
        }
        else if (point.length == 1 + SM2_SIZE * 2) {
            System.arraycopy(point, 1, z, 2 + userID.length + 4 * 32, SM2_SIZE * 2);
        }
        else if (point.length == 1 + SM2_SIZE) {
            // A 33-byte compressed key supplies x directly, and y is rebuilt from x and the lead
            // byte.
            System.arraycopy(point, 1, z, 2 + userID.length + 4 * 32, SM2_SIZE);

            // The lead byte is saved and then zeroed so the whole array reads as the unsigned x;
            // this changes the caller's array.
            byte leadByte = point[0];
            point[0] = (byte)0x00;
            BigInteger xInt = new BigInteger(1, point);
            BigInteger yInt = getY(xInt, leadByte);
            if (yInt == null) {
                throw new IllegalArgumentException("point is not on the curve");
            }
            byte[] key2 = BigIntegers.asUnsignedByteArray(yInt);
            // Right-aligned, so a y shorter than 32 bytes keeps zero padding in front of it.
            System.arraycopy(key2, 0, z, 2 + userID.length + 6 * 32 - key2.length, key2.length);
        }
        return SM3.SM3Digest(z);
    }
    
    
    /**
     * y ^ 2 = x ^ 3 + Ax + B
     *
     * @param x
     * @return y = +-sqrt(x ^ 3 + Ax + B)
     */
    private static BigInteger getBeta(BigInteger x) {
        BigInteger ix = new BigInteger("3");
        // beta = x^3 + a*x + b mod p, the right side of the curve equation whose square root is y.
        BigInteger beta = x.modPow(ix, gmp).add(gma.multiply(x)).add(gmb).mod(gmp);
        // p = 2 ^ 256 - 2 ^ 224 - 2 ^ 96 + 2 ^ 64 - 1
        // y = sqrt(beta) mod p
        // only p % 8 == 5, 6 and 7 are handled, otherwise null is returned
        BigInteger[] res = gmp.divideAndRemainder(new BigInteger("8"));
        switch (res[1].intValue()) {
            case 5: {
                // p = 8k + 5
                {
                    BigInteger n = res[0];
                    BigInteger res2 = beta.modPow(res[0].add(n).add(BigInteger.ONE), gmp);
                    int res3 = res2.intValue();
                    switch (res3) {
                        default:
                            return null;
                        case -1: {
                            BigInteger twoBeta = beta.add(beta);
                            return twoBeta.multiply(twoBeta.add(twoBeta).modPow(res[0], gmp));
                        }
                        case 1:
                            return beta.modPow(res[0].add(BigInteger.ONE), gmp);
                    }
                }
            }
            case 6:
            case 7:
                {
                    // p = 4k + 3: y = a^((p+1)/4)
                    // with p = 8n + 7, (p+1)/4 = 2n + 2
                    BigInteger n = res[0];
                    // For this p the remainder is 7, so p = 8n + 7 and (p+1)/4 = 2n + 2, which
                    // yields a square root whenever beta is a quadratic residue.
                    BigInteger y = beta.modPow(n.add(n).add(BigInteger.ONE).add(BigInteger.ONE), gmp);
                    // When beta has no root the power is not one either, so this check rejects x
                    // values with no point on the curve.
                    if (y.multiply(y).mod(gmp).compareTo(beta) == 0) {
                        return y;
                    } else {
                        // beta is not a quadratic residue, no such y exists
                        return null;
                    }
                }
            default:
        }
        return null;
    }
    static byte[] getENTLa(byte[] id)
    {
    	byte[] entl =new byte[2];
    	// Bit length of the ID, written big-endian in two bytes: a 16-byte ID gives 128, so {0x00,
    	// 0x80}. Lengths of 8192 bytes or more wrap past 16 bits.
    	int len = id.length*8;
    	entl[1]= (byte) (len&0xFF);
    	entl[0]= (byte) ((len>> 8) & 0xFF);
    	return entl;
    	
    }

    static BigInteger getY(BigInteger x, int lead) {
        BigInteger y = getBeta(x);    
        if (y == null) {
            return null;
        }		

        // lead is 0x02 for even y and 0x03 for odd y
        byte[] yBytes = BigIntegers.asUnsignedByteArray(y);
        // getBeta may return either root, so the parity picks one: lead 0x02 wants low bit 0 and
        // 0x03 wants low bit 1.
        int lowBit = yBytes[yBytes.length - 1] & 0x01;
        if (lowBit == lead - 2) {
            return y;
        }
        else {
            // p - y is the other root and has the opposite parity because p is odd, so an odd y
            // with lead 2 becomes even.
            return gmp.add(y.negate());
        }
    }

    //返回椭圆曲线点的未压缩编码
    public static byte[] point2octect(ECPoint point) {
        // The output is a fixed 65 bytes, so short coordinates get leading zero bytes.
        byte[] point2octect = new byte[SM2_SIZE * 2 + 1];
        point2octect[0] = (byte) 0x04;
        
        byte[] bytes = BigIntegers.asUnsignedByteArray(point.getX().toBigInteger());
        if ( bytes.length > SM2_SIZE ){
        	return null;
        }
        // For example, a 31-byte x lands at offset 2, leaving byte 1 zero.
        System.arraycopy(bytes, 0, point2octect, SM2_SIZE+1-bytes.length, bytes.length);
        bytes = BigIntegers.asUnsignedByteArray(point.getY().toBigInteger());
        if ( bytes.length > SM2_SIZE ){
        	return null;
        }
        System.arraycopy(bytes, 0, point2octect, SM2_SIZE*2+1-bytes.length, bytes.length);
        
        return point2octect;
    }
    
    public static void point2octect(ECPoint point, byte[] x, byte[] y) {
		// Copies exactly 32 bytes into the caller's arrays, so x and y must each hold at least 32
		// bytes.
		System.arraycopy(BigIntegers.asUnsignedByteArray(point.getX().toBigInteger()), 0, x, 0, SM2_SIZE);
		System.arraycopy(BigIntegers.asUnsignedByteArray(point.getY().toBigInteger()), 0, y, 0, SM2_SIZE);
	}

    public static ECPoint octect2point(byte[] octect) {
        byte[] px = new byte[SM2_SIZE];
        byte[] py = new byte[SM2_SIZE];
        BigInteger PX, PY;
        // The length chooses the format, and any other length yields null.
        switch (octect.length) {
            case 1 + SM2_SIZE * 2:
                //uncompressed form
                if (octect[0] != 0x04) {
                    return null;
                }
                System.arraycopy(octect, 1, px, 0, SM2_SIZE);
                System.arraycopy(octect, 1 + SM2_SIZE, py, 0, SM2_SIZE);
                break;
            case SM2_SIZE * 2:
                System.arraycopy(octect, 0, px, 0, SM2_SIZE);
                System.arraycopy(octect, SM2_SIZE, py, 0, SM2_SIZE);
                break;
            case 1 + SM2_SIZE:
                System.arraycopy(octect, 1, px, 0, SM2_SIZE);
                PX = new BigInteger(1, px);
                // octect[0] is passed as the lead, so it must be 0x02 or 0x03 for the parity test
                // in getY to pick the intended root.
                PY = getY(PX, octect[0]);
                if (PY == null) {
                    return null;
                }
                return gmec256.createPoint(PX, PY, false);
            default:
                return null;
        }
        PX = new BigInteger(1, px);
        PY = new BigInteger(1, py);
        return gmec256.createPoint(PX, PY, false);
    }
    
    public static byte[] derEncode(BigInteger r, BigInteger s)
    {
    	// The pair is encoded as a sequence of two integers, r first and then s.
    	DERInteger[] members =new DERInteger[] { new DERInteger(r), new DERInteger(s) };
    	try {
			return new DERSequence(members).getEncoded("DER");
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    public static BigInteger[] derDecode (byte[] derSig) 
    {
    	try{
    		// Only IOException is caught and turned into null. Element 0 is read as r and element
    		// 1 as s, matching derEncode.
    		ASN1Sequence members = (ASN1Sequence)ASN1Object.fromByteArray(derSig);
    		BigInteger[] ret = new BigInteger[2];
    		ret[0] = ((DERInteger)members.getObjectAt( 0 )).getValue();
    		ret[1] = ((DERInteger)members.getObjectAt( 1 )).getValue();
    		return ret;
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	return null;
    }
    
    public static byte[] I2OSP(int i) {
        byte[] bytes = new byte[4];
        // Big-endian order, so 258 becomes {0x00, 0x00, 0x01, 0x02}. A negative int keeps its
        // two's-complement bytes.
        bytes[0] = (byte) (i >>> 24);
        bytes[1] = (byte) (i >>> 16);
        bytes[2] = (byte) (i >>> 8);
        bytes[3] = (byte) (i);
        return bytes;
    }
 
}
