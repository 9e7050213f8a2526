/* Stand-in for the com.vivo.mobilead ad SDK's start entry: a plain replacement so the library's code runs; not the real SDK. */
package com.vivo.mobilead.manager;

import android.app.Application;

/**
 * Keeps the media id of the last start and counts the starts, so a test can check it ran once.
 */
public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private static String initAppId;
    private static int initCount;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String mediaId) {
        if (application == null) {
            throw new IllegalArgumentException("application is null");
        }
        initAppId = mediaId;
        initCount++;
    }

    public static String getInitAppId() {
        return initAppId;
    }

    public static int getInitCount() {
        return initCount;
    }
}
