/*
 * Field constants modulo SM2.gmp used as factors in the Jacobian add and double formulas, plus the
 * generator wrapped as a Jacobian point.
 */
package cn.com.brivotia.jce.oscca;

import cn.com.brivotia.math.ec.ECConstants;
import cn.com.brivotia.math.ec.ECFieldElement;

import java.math.BigInteger;

public interface SM2Constants {

    public static final ECFieldElement ONE = new ECFieldElement.Fp(SM2.gmp, ECConstants.ONE);

    public static final ECFieldElement TWO = new ECFieldElement.Fp(SM2.gmp, ECConstants.TWO);

    public static final ECFieldElement FOUR = new ECFieldElement.Fp(SM2.gmp, new BigInteger("4"));

    public static final ECFieldElement THREE = new ECFieldElement.Fp(SM2.gmp, new BigInteger("3"));

    public static final ECFieldElement EIGHT = new ECFieldElement.Fp(SM2.gmp, new BigInteger("8"));

    /**
     * Wraps SM2.gma, the factor applied to Z⁴ in twice.
     */
    public static final ECFieldElement A = new ECFieldElement.Fp(SM2.gmp, SM2.gma);

    /**
     * Built through the constructor that wraps an ECPoint, so its Z is one; unlike the other
     * members it is not final.
     */
    public static JPECPoint jg = new JPECPoint.Fp(SM2.gmg);

}
