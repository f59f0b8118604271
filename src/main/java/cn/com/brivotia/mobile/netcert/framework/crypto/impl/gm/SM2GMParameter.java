package cn.com.brivotia.mobile.netcert.framework.crypto.impl.gm;

import cn.com.brivotia.math.ec.ECCurve;
import cn.com.brivotia.math.ec.ECPoint;

import java.math.BigInteger;

/**
 * SM2推荐曲线参数（GM/T 0003）。
 */
public class SM2GMParameter {

	public static final BigInteger gmp = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);
	public static final BigInteger gma = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);
	public static final BigInteger gmb = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);
	public static final BigInteger gmgx = new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);
	public static final BigInteger gmgy = new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);
	public static final BigInteger gmn = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);
	public static final ECCurve gmec256 = new ECCurve.Fp(gmp, gma, gmb);
	public static final ECPoint gmg = gmec256.createPoint(gmgx, gmgy, false);
}
