/*
 * Re-exports four of SM2Util's static fields under this class name; they hold the same object
 * references, taken when this class initialises.
 */
package cn.com.brivotia.jce.oscca;

import cn.com.brivotia.math.ec.ECCurve;
import cn.com.brivotia.math.ec.ECPoint;

import java.math.BigInteger;

/**
 * SM2曲线参数，与SM2Util中的取值相同。
 */
public class SM2 {

    public static final BigInteger gmp = SM2Util.gmp;
    public static final BigInteger gma = SM2Util.gma;
    public static final ECCurve gmec256 = SM2Util.gmec256;
    public static final ECPoint gmg = SM2Util.gmg;
}
