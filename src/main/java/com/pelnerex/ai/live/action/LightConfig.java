/*
 * Immutable brightness settings built through Builder and nested inside LiveConfig, which is why
 * it is Serializable too.
 */
package com.pelnerex.ai.live.action;

import java.io.Serializable;

public class LightConfig implements Serializable {

    private final float minThr;

    private final float maxThr;

    private final boolean isOpenLightDet;

    public float getMinThr() {
        return minThr;
    }

    public float getMaxThr() {
        return maxThr;
    }

    public boolean isOpenLightDet() {
        return isOpenLightDet;
    }

    private LightConfig(float minThr, float maxThr, boolean isOpenLightDet) {
        this.minThr = minThr;
        this.maxThr = maxThr;
        this.isOpenLightDet = isOpenLightDet;
    }

    public static class Builder {

        /**
         * Defaults are thresholds 40 and 220 with isOpenLightDet false, and they are what a
         * default LiveConfig carries.
         */
        private float minThr = 40;

        private float maxThr = 220;

        private boolean isOpenLightDet = false;

        /**
         * Setters store values as given with no range or ordering check, unlike several
         * LiveConfig.Builder setters.
         */
        public Builder minThr(float minThr) {
            this.minThr = minThr;
            return this;
        }

        public Builder maxThr(float maxThr) {
            this.maxThr = maxThr;
            return this;
        }

        public Builder isOpenLightDet(boolean isOpenLightDet) {
            this.isOpenLightDet = isOpenLightDet;
            return this;
        }

        /**
         * Each build returns a new instance, so later setter calls on the same Builder do not
         * change configs already built.
         */
        public LightConfig build() {
            return new LightConfig(minThr, maxThr, isOpenLightDet);
        }

    }

    @Override
    public String toString() {
        return "LightConfig{" +
                "minThr=" + minThr +
                ", maxThr=" + maxThr +
                ", isOpenLightDet=" + isOpenLightDet +
                '}';
    }
}
