/*
 * Implementations compute k times p, optionally reusing precomputed data kept for that point.
 */
package cn.com.brivotia.jce.oscca;

import java.math.BigInteger;

/**
 * SM2曲线上的点乘算法接口。
 */
public interface JPECMultiplier {

    JPECPoint multiply(JPECPoint p, BigInteger k, JPPreCompInfo preCompInfo);
}
