/* Stand-in for the com.bianxianmao ad SDK's start entry: a plain replacement so the library's code runs; not the real SDK. */
package com.bianxianmao.sdk.manager;

import android.content.Context;

/**
 * Keeps the app id of the last start and counts the starts, so a test can check it ran once.
 */
public class BDManager {
    private static final BDManager INSTANCE = new BDManager();
    private static String initAppId;
    private static int initCount;

    public static BDManager getStance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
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
