/* Stand-in for the com.heytap ad SDK's start options: a plain replacement so the library's code runs; not the real SDK. */
package com.heytap.msp.mobad.api;

public class InitParams {
    private final boolean debug;

    private InitParams(Builder builder) {
        this.debug = builder.debug;
    }

    public static class Builder {
        private boolean debug;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public InitParams build() {
            return new InitParams(this);
        }
    }
}
