/*
 * Immutable set of six detection flags, built only through its Builder. Any flag whose setter is
 * not called stays false.
 */
package com.pelnerex.ai.sdk.lib.antifake;

public final class FakeResult {
    public final boolean isBlackApp;
    public final boolean isRoot;
    public final boolean isHooked;
    public final boolean isOpenAdb;
    public final boolean isVirtualApp;
    public final boolean isEmulator;

    /**
     * Copies the builder's current values, so later builder changes do not affect an already built
     * result.
     */
    private FakeResult(Builder builder) {
        isBlackApp = builder.isBlackApp;
        isRoot = builder.isRoot;
        isHooked = builder.isHooked;
        isOpenAdb = builder.isOpenAdb;
        isVirtualApp = builder.isVirtualApp;
        isEmulator = builder.isEmulator;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "FakeResult{" +
                "isBlackApp=" + isBlackApp +
                ", isVirtualApp=" + isVirtualApp +
                ", isRoot=" + isRoot +
                ", isHooked=" + isHooked +
                ", isOpenAdb=" + isOpenAdb +
                ", isEmulator=" + isEmulator +
                '}';
    }

    /**
     * Each setter returns the same builder for chaining. Setting a flag twice keeps the last
     * value.
     */
    public static final class Builder {
        private boolean isBlackApp;
        private boolean isRoot;
        private boolean isHooked;
        private boolean isOpenAdb;
        private boolean isVirtualApp;
        private boolean isEmulator;

        /**
         * The private constructor makes newBuilder the only way to get a builder.
         */
        private Builder() {

        }

        public Builder isBlackApp(boolean isBlackApp) {
            this.isBlackApp = isBlackApp;
            return this;
        }

        public Builder isEmulator(boolean isEmulator) {
            this.isEmulator = isEmulator;
            return this;
        }


        public Builder isRoot(boolean isRoot) {
            this.isRoot = isRoot;
            return this;
        }

        public Builder isVirtualApp(boolean isVirtualApp) {
            this.isVirtualApp = isVirtualApp;
            return this;
        }

        public Builder isOpenAdb(boolean isOpenAdb) {
            this.isOpenAdb = isOpenAdb;
            return this;
        }

        public Builder isHooked(boolean isHooked) {
            this.isHooked = isHooked;
            return this;
        }

        /**
         * Can be called more than once. Each call returns a separate snapshot of the current
         * flags.
         */
        public FakeResult build() {
            return new FakeResult(this);
        }
    }
}
