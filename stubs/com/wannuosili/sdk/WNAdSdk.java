/* Stand-in for the com.wannuosili ad SDK's start entry: a plain replacement so the library's code runs; not the real SDK. */
package com.wannuosili.sdk;

/**
 * Keeps the app id of the last start and counts the starts, so a test can check it ran once.
 */
public class WNAdSdk {
    private static String initAppId;
    private static int initCount;

    public static void initialize(WNAdConfig config) {
        if (config == null || config.context == null) {
            throw new IllegalArgumentException("config with a context is required");
        }
        initAppId = config.appId;
        initCount++;
    }

    public static String getInitAppId() {
        return initAppId;
    }

    public static int getInitCount() {
        return initCount;
    }
}
