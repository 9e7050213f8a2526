/* Stand-in for the com.wannuosili ad SDK's start options: a plain replacement so the library's code runs; not the real SDK. */
package com.wannuosili.sdk;

import android.content.Context;

public class WNAdConfig {
    public final String appId;
    public final boolean debug;
    public final Context context;

    private WNAdConfig(Builder builder) {
        this.appId = builder.appId;
        this.debug = builder.debug;
        this.context = builder.context;
    }

    public static class Builder {
        private String appId;
        private boolean debug;
        private Context context;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public WNAdConfig build() {
            return new WNAdConfig(this);
        }
    }
}
