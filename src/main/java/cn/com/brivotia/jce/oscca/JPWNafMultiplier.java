/*
 * Computes scalar multiples k·P with a width-w non-adjacent form (NAF). windowNaf rewrites k as
 * signed odd digits. multiply walks those digits from the most significant end, doubling once per
 * digit and adding or subtracting a precomputed odd multiple of P. The table of odd multiples and
 * 2P is read from, and written back to, a JPWNafPreCompInfo on the point, so repeated
 * multiplications of the same point only extend it.
 */
package cn.com.brivotia.jce.oscca;

import java.math.BigInteger;

public class JPWNafMultiplier implements JPECMultiplier {

    /**
     * Returns digits least significant first. Each nonzero digit is odd, lies in (−2^(w−1),
     * 2^(w−1)) and is followed by at least w−1 zeros. Example with k = 7, width 2: 7 mod 4 = 3 has
     * bit 1 set, so the digit is −1 and k becomes 8, which yields zeros and then 1. The result is
     * [−1, 0, 0, 1], that is 8 − 1.
     */
    public byte[] windowNaf(byte width, BigInteger k) {
        // Subtracting a negative digit can carry one bit past the top, hence one extra slot.
        byte wnaf[] = new byte[k.bitLength() + 1];
        short pow2wB = (short) (1 << width);
        int i = 0;
        int length = 0;
        BigInteger num = BigInteger.valueOf(pow2wB);
        for (; k.signum() > 0; k = k.shiftRight(1)) {
            if (k.testBit(0)) {
                // Residue of k modulo 2^w. When bit w−1 is set it is taken as negative, which
                // keeps the digit within a signed byte and makes k divisible by 2^w.
                BigInteger remainder = k.mod(num);
                if (remainder.testBit(width - 1))
                    wnaf[i] = (byte) (remainder.intValue() - pow2wB);
                else
                    wnaf[i] = (byte) remainder.intValue();
                k = k.subtract(BigInteger.valueOf(wnaf[i]));
                // Records the last nonzero position, so trailing zero slots are cut off when the
                // array is copied.
                length = i;
            } else {
                wnaf[i] = 0;
            }
            i++;
        }

        length++;
        byte temp[] = new byte[length];
        System.arraycopy(wnaf, 0, temp, 0, length);
        return temp;
    }

    public JPECPoint multiply(JPECPoint p, BigInteger k, JPPreCompInfo preCompInfo) {
        int width;
        int reqPreCompLen;
        JPWNafPreCompInfo wnafPreCompInfo;
        // Any other kind of precomputation info is replaced with a fresh, empty one.
        if (preCompInfo == null || !(preCompInfo instanceof JPWNafPreCompInfo)) {
            wnafPreCompInfo = new JPWNafPreCompInfo();
        } else {
            wnafPreCompInfo = (JPWNafPreCompInfo) preCompInfo;
        }
        // Larger scalars get wider windows. reqPreCompLen is the table size used for that width; a
        // 256-bit k gives width 5 and 8 entries, P, 3P, …, 15P.
        int bitLength = k.bitLength();
        if (bitLength < 13) {
            width = 2;
            reqPreCompLen = 1;
        } else if (bitLength < 41) {
            width = 3;
            reqPreCompLen = 2;
        } else if (bitLength < 121) {
            width = 4;
            reqPreCompLen = 4;
        } else if (bitLength < 337) {
            width = 5;
            reqPreCompLen = 8;
        } else if (bitLength < 897) {
            width = 6;
            reqPreCompLen = 16;
        } else if (bitLength < 2305) {
            width = 7;
            reqPreCompLen = 32;
        } else {
            width = 8;
            reqPreCompLen = 127;
        }
        JPECPoint preComp[] = wnafPreCompInfo.getPreComp();
        JPECPoint twiceP = wnafPreCompInfo.getTwiceP();
        int preCompLen;
        if (preComp == null) {
            preCompLen = 1;
            preComp = (new JPECPoint[]{
                p
            });
        } else {
            preCompLen = preComp.length;
        }
        if (twiceP == null) {
            twiceP = p.twice();
        }
        // Each new entry is the previous one plus 2P, so preComp[i] = (2i+1)·P.
        if (preCompLen < reqPreCompLen) {
            JPECPoint newPreComp[] = new JPECPoint[reqPreCompLen];
            System.arraycopy(preComp, 0, newPreComp, 0, preCompLen);
            for (int i = preCompLen; i < reqPreCompLen; i++) {
                newPreComp[i] = twiceP.add(newPreComp[i - 1]);
            }
            preComp = newPreComp;
        }
        byte wnaf[] = windowNaf((byte) width, k);
        int l = wnaf.length;
        // Horner evaluation from the top digit: double, then apply the digit.
        JPECPoint q = p.getInfinity();
        for (int i = l - 1; i >= 0; i--) {
            q = q.twice();
            int wi = wnaf[i];
            if (wi != 0)
                if (wi > 0) {
                    // Digit d uses preComp[(d−1)/2]; for example, 5 adds index 2 (5P), and −3
                    // subtracts index 1 (3P).
                    int index = (wi - 1) / 2;
                    q = q.add(preComp[index]);
                } else {
                    int index = (-wi - 1) / 2;
                    q = q.subtract(preComp[index]);
                }
        }

        // Caches the grown table and 2P on p for later calls.
        wnafPreCompInfo.setPreComp(preComp);
        wnafPreCompInfo.setTwiceP(twiceP);
        p.setPreCompInfo(wnafPreCompInfo);
        return q;
    }
}
