/*
 * Represents points on the SM2 prime curve in Jacobian coordinates (X, Y, Z), where the affine
 * point is (X/Z², Y/Z³) modulo SM2.gmp, as toECPoint shows. Points come either from explicit
 * coordinates or by wrapping an affine ECPoint with Z set to one. The point at infinity is the
 * state where x, y and z are all null. The Fp subclass supplies addition, doubling, negation and
 * encoding. multiply hands scalar multiplication to a lazily created JPWNafMultiplier, which
 * stores its table of precomputed multiples back on the point through setPreCompInfo, so later
 * multiplications of the same point reuse it.
 */
package cn.com.brivotia.jce.oscca;

import cn.com.brivotia.asn1.x9.X9IntegerConverter;
import cn.com.brivotia.math.ec.ECCurve;
import cn.com.brivotia.math.ec.ECFieldElement;
import cn.com.brivotia.math.ec.ECPoint;

import java.math.BigInteger;

public abstract class JPECPoint {

    /**
     * Shared helper that sizes coordinates and writes them as fixed-length big-endian byte strings
     * for getEncoded.
     */
    private static X9IntegerConverter converter = new X9IntegerConverter();

    ECCurve curve;

    ECFieldElement x;

    ECFieldElement y;

    /**
     * Jacobian denominator; wrapped affine points carry one here.
     */
    ECFieldElement z;

    /**
     * Chooses between compressed output (prefix and X only) and uncompressed output in getEncoded.
     */
    protected boolean withCompression;

    protected JPECPoint infinity;

    protected JPECMultiplier multiplier;

    /**
     * Table of precomputed multiples that the multiplier caches for this point; null until the
     * first multiply.
     */
    protected JPPreCompInfo preCompInfo = null;

    protected JPECPoint(ECCurve curve, ECFieldElement x,
            ECFieldElement y, ECFieldElement z) {
        infinity = null;
        multiplier = null;
        preCompInfo = null;

        this.curve = curve;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Infinity maps to all-null coordinates. Otherwise Z is one in the field modulo SM2.gmp, so X
     * and Y equal the affine coordinates.
     */
    public JPECPoint(ECPoint p) {
        infinity = null;
        multiplier = null;
        preCompInfo = null;
        if (p.isInfinity()) {
            this.curve = null;
            this.x = null;
            this.y = null;
            this.z = null;
        } else {
            this.curve = p.getCurve();
            this.x = p.getX();
            this.y = p.getY();
            this.z = new ECFieldElement.Fp(SM2.gmp, BigInteger.ONE);
        }
    }

    public ECCurve getCurve() {
        return curve;
    }

    public ECFieldElement getX() {
        return x;
    }

    public ECFieldElement getY() {
        return y;
    }

    public ECFieldElement getZ() {
        return z;
    }

    /**
     * Only the all-null state counts as infinity; Z alone is not inspected.
     */
    public boolean isInfinity() {
        return x == null && y == null && z == null;
    }

    /**
     * Builds a fresh point on each call by wrapping the SM2 curve's infinity, so all three
     * coordinates are null.
     */
    public JPECPoint getInfinity() {
        return new Fp(SM2.gmec256.getInfinity());
    }

    public boolean isCompressed() {
        return withCompression;
    }

    /**
     * Compares the stored Jacobian X and Y as they are; Z is not consulted and nothing is
     * normalized first.
     */
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof JPECPoint))
            return false;
        JPECPoint o = (JPECPoint) other;
        if (isInfinity())
            return o.isInfinity();
        else
            return x.equals(o.x) && y.equals(o.y);
    }

    /**
     * Matches equals: infinity hashes to 0, and other points hash only from their stored X and Y.
     */
    public int hashCode() {
        if (isInfinity())
            return 0;
        else
            return x.hashCode() ^ y.hashCode();
    }

    void setPreCompInfo(JPPreCompInfo preCompInfo) {
        this.preCompInfo = preCompInfo;
    }

    /**
     * Creates the multiplier once per point; synchronized so concurrent first calls on the same
     * point get a single instance.
     */
    synchronized void assertECMultiplier() {
        if (multiplier == null)
            multiplier = new JPWNafMultiplier();
    }

    /**
     * x1 is Z⁻¹ and x1square is Z⁻², giving affine (X·Z⁻², Y·Z⁻³) mod p; with Z = 1 the
     * coordinates pass through unchanged. Z must be nonzero mod p, or modInverse throws
     * ArithmeticException. The result is always built on SM2.gmec256.
     */
    ECPoint toECPoint() {
        BigInteger t = z.toBigInteger();
        BigInteger x1 = t.modInverse(SM2.gmp);
        BigInteger x1square = x1.multiply(x1);
        BigInteger new_x = x.toBigInteger().multiply(x1square)
                .mod(SM2.gmp);
        BigInteger new_y = y.toBigInteger().multiply(x1)
                .multiply(x1square).mod(SM2.gmp);
        return SM2.gmec256.createPoint(new_x, new_y, false);
    }

    /**
     * Negative scalars are rejected, and infinity times any scalar returns itself. Other cases
     * compute k·P with the WNAF multiplier, passing this point's cached table.
     */
    public JPECPoint multiply(BigInteger bigint) {
        if (bigint.signum() < 0)
            throw new IllegalArgumentException("The multiplicator cannot be negative");
        if (isInfinity())
            return this;
        if (bigint.signum() == 0)
            return infinity;
        assertECMultiplier();
        return multiplier.multiply(this, bigint, preCompInfo);

    }

    public abstract JPECPoint add(JPECPoint jpecpoint);

    public abstract JPECPoint subtract(JPECPoint jpecpoint);

    public abstract JPECPoint twice();

    public abstract JPECPoint negate();

    public abstract byte[] getEncoded();

    public static class Fp extends JPECPoint {

        public Fp(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement z) {
            // Defaults to uncompressed encoding.
            this(curve, x, y, z, false);
        }

        public Fp(ECCurve curve, ECFieldElement x, ECFieldElement y) {
            // Z defaults to one, so x and y are taken as affine coordinates.
            this(curve, x, y, SM2Constants.ONE, false);
        }

        public Fp(ECPoint p) {
            super(p);
        }

        public Fp(ECCurve curve, ECFieldElement x, ECFieldElement y, ECFieldElement z,
                boolean withCompression) {
            super(curve, x, y, z);
            // x and y must be both null or both set.
            if ((x == null) && (y != null) || ((x != null) && (y == null)))
                throw new IllegalArgumentException("Exactly one of the field elements is null");
            this.withCompression = withCompression;
        }

        /**
         * Encodes the affine point: infinity is a single zero byte, compressed is 0x02 or 0x03
         * followed by X, and uncompressed is 0x04, X, Y. Each coordinate is padded to the field
         * byte length, so 32-byte coordinates give 33 or 65 bytes in total.
         */
        public byte[] getEncoded() {
            if (isInfinity())
                return new byte[1];
            // Normalizes first, because the encoding uses affine coordinates.
            ECPoint p = toECPoint();
            int byteLength = JPECPoint.converter.getByteLength(p.getX());
            if (withCompression) {
                int PC = 2;
                // Odd affine Y sets the low bit, giving prefix 0x03; even Y gives 0x02.
                boolean bit0 = p.getY().toBigInteger().testBit(0);
                if (bit0)
                    PC |= 1;
                byte X[] = JPECPoint.converter.integerToBytes(p.getX().toBigInteger(), byteLength);
                byte PO[] = new byte[X.length + 1];
                PO[0] = (byte) PC;
                System.arraycopy(X, 0, PO, 1, X.length);
                return PO;
            } else {
                byte X[] = JPECPoint.converter.integerToBytes(p.getX().toBigInteger(), byteLength);
                byte Y[] = JPECPoint.converter.integerToBytes(p.getY().toBigInteger(), byteLength);
                byte PO[] = new byte[X.length + Y.length + 1];
                PO[0] = 4;
                System.arraycopy(X, 0, PO, 1, X.length);
                System.arraycopy(Y, 0, PO, X.length + 1, Y.length);
                return PO;
            }
        }

        /**
         * Jacobian addition. Infinity on either side returns the other operand unchanged.
         */
        public JPECPoint add(JPECPoint b) {
            if (isInfinity())
                return b;
            if (b.isInfinity())
                return this;
            // Equal stored X routes to doubling when Y also matches; otherwise the operands are
            // treated as opposites and the infinity field is returned.
            if (x.equals(b.x))
                if (y.equals(b.y)) {
                    return twice();
                } else {
                    return infinity;
                }

            // u1 = X1·Z2² and u2 = X2·Z1² bring both X values to a common denominator; h is their
            // difference.
            ECFieldElement z1sz1 = z.square();
            ECFieldElement z2sz2 = b.getZ().square();

            ECFieldElement u1 = x.multiply(z2sz2);
            ECFieldElement u2 = b.getX().multiply(z1sz1);

            ECFieldElement h = u1.subtract(u2);

            // dy1 = Y1·Z2³ and dy2 = Y2·Z1³ do the same for Y; s1 is their difference and s2 the
            // sum of u1 and u2.
            ECFieldElement dy1 = y.multiply(z2sz2).multiply(b.getZ());
            ECFieldElement dy2 = b.getY().multiply(z1sz1).multiply(z);

            ECFieldElement s1 = dy1.subtract(dy2);

            ECFieldElement s2 = u1.add(u2);

            // X3 = s1² − s2·h², Y3 = (s1·(s2·h² − 2·X3) − (dy1 + dy2)·h³) / 2, Z3 = Z1·Z2·h; the
            // division by TWO is field division modulo p.
            ECFieldElement dx = s1.square().subtract(s2.multiply(h.square()));
            ECFieldElement dy = s2.multiply(h.square()).subtract(dx).subtract(dx).multiply(s1).
                    subtract(dy1.add(dy2).multiply(h.square()).multiply(h)).divide(SM2Constants.TWO);
            ECFieldElement dz = z.multiply(b.getZ()).multiply(h);
            return new Fp(curve, dx, dy, dz);
        }

        /**
         * Jacobian doubling: M = 3X² + a·Z⁴, S = 4X·Y², T = 8Y⁴, X' = M² − 2S, Y' = M·(S − X') −
         * T, Z' = 2Y·Z.
         */
        public JPECPoint twice() {
            if (isInfinity())
                return this;
            ECFieldElement m = SM2Constants.THREE.multiply(x.square()).add(z.square().square().multiply(SM2Constants.A));
            ECFieldElement s = SM2Constants.FOUR.multiply(x).multiply(y.square());
            ECFieldElement t = SM2Constants.EIGHT.multiply(y.square().square());
            ECFieldElement dx = m.square().subtract(SM2Constants.TWO.multiply(s));
            ECFieldElement dy = s.subtract(dx).multiply(m).subtract(t);
            ECFieldElement dz = SM2Constants.TWO.multiply(y).multiply(z);
            return new Fp(curve, dx, dy, dz);
        }

        public JPECPoint subtract(JPECPoint b) {
            if (b.isInfinity())
                return this;
            else
                return add(b.negate());
        }

        /**
         * Negation flips Y only; the result shares the same X and Z elements.
         */
        public JPECPoint negate() {
            return new Fp(curve, x, y.negate(), z);
        }

        synchronized void assertECMultiplier() {
            if (multiplier == null)
                multiplier = new JPWNafMultiplier();
        }
    }

}
