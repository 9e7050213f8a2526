/* Stand-in for the com.heytap ad SDK's start entry: a plain replacement so the library's code runs; not the real SDK. */
package com.heytap.msp.mobad.api;

import android.content.Context;

/**
 * Keeps the app id of the last start and counts the starts, so a test can check it ran once.
 */
public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();
    private static String initAppId;
    private static int initCount;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams params) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        initAppId = appId;
        initCount++;
    }

    public static String getInitAppId() {
        return initAppId;
    }

    public static int getInitCount() {
        return initCount;
    }
}
