/* Stand-in for the com.kwad ad SDK's start entry: a plain replacement so the library's code runs; not the real SDK. */
package com.kwad.sdk.api;

import android.content.Context;

/**
 * Keeps the app id of the last start and counts the starts, so a test can check it ran once.
 */
public class KsAdSDK {
    private static String initAppId;
    private static int initCount;

    public static boolean init(Context context, SdkConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context and config are required");
        }
        initAppId = config.appId;
        initCount++;
        return true;
    }

    public static String getInitAppId() {
        return initAppId;
    }

    public static int getInitCount() {
        return initCount;
    }
}
