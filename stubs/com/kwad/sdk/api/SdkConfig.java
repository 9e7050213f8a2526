/* Stand-in for the com.kwad ad SDK's start options: a plain replacement so the library's code runs; not the real SDK. */
package com.kwad.sdk.api;

public class SdkConfig {
    public final String appId;
    public final boolean debug;

    private SdkConfig(Builder builder) {
        this.appId = builder.appId;
        this.debug = builder.debug;
    }

    public static class Builder {
        private String appId;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
