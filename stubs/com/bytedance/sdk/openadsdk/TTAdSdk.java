/* Stand-in for the headline ad SDK's entry point: a plain replacement so the library's code runs; not the real SDK. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * init keeps the config (its app id is readable through getConfig) and creates the one manager.
 * Before init there is no manager, so getAdManager returns null.
 */
public final class TTAdSdk {

    private static TTAdConfig sConfig;
    private static TTAdManager sManager;

    private TTAdSdk() {
    }

    public static synchronized void init(Context context, TTAdConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context and config must not be null");
        }
        sConfig = config;
        if (sManager == null) {
            sManager = new TTAdManager();
        }
    }

    public static synchronized TTAdManager getAdManager() {
        return sManager;
    }

    /** The config of the latest init, or null before the SDK was started. */
    public static synchronized TTAdConfig getConfig() {
        return sConfig;
    }
}
