/* Stand-in for the com.sigmob.windad ad SDK's start entry: a plain replacement so the library's code runs; not the real SDK. */
package com.sigmob.windad;

import android.app.Activity;

/**
 * Keeps the app id and key of the last start and counts the starts and permission requests.
 */
public class WindAds {
    private static final WindAds INSTANCE = new WindAds();
    private static String initAppId;
    private static String initAppKey;
    private static int initCount;
    private static int permissionRequests;

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public boolean startWithOptions(Activity activity, WindAdOptions options) {
        if (activity == null || options == null) {
            throw new IllegalArgumentException("activity and options are required");
        }
        initAppId = options.getAppId();
        initAppKey = options.getAppKey();
        initCount++;
        return true;
    }

    public static void requestPermission(Activity activity) {
        permissionRequests++;
    }

    public static String getInitAppId() {
        return initAppId;
    }

    public static String getInitAppKey() {
        return initAppKey;
    }

    public static int getInitCount() {
        return initCount;
    }

    public static int getPermissionRequests() {
        return permissionRequests;
    }
}
