/*
 * A per-point cache that a window-NAF multiplier reads and fills through protected accessors; both
 * fields start null, meaning nothing has been computed yet.
 */
package cn.com.brivotia.jce.oscca;

/**
 * 窗口NAF点乘的预计算表：P的奇数倍与2P。
 */
public class JPWNafPreCompInfo implements JPPreCompInfo {

    private JPECPoint[] preComp = null;
    private JPECPoint twiceP = null;

    protected JPECPoint[] getPreComp() {
        return preComp;
    }

    protected void setPreComp(JPECPoint[] preComp) {
        this.preComp = preComp;
    }

    protected JPECPoint getTwiceP() {
        return twiceP;
    }

    protected void setTwiceP(JPECPoint twiceP) {
        this.twiceP = twiceP;
    }
}
