/* Stand-in for the GDT ad SDK's start-up manager: a plain replacement so the library's code runs; not the real SDK. */
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

/**
 * Keeps the app id the SDK was started with.
 */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    private String appId;

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the SDK with the given app id. Returns false (and keeps nothing) when the context
     * is null or the app id is empty.
     */
    public synchronized boolean initWith(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return false;
        }
        this.appId = appId;
        return true;
    }

    /**
     * The app id of the last successful initWith, or null if the SDK was never started.
     */
    public synchronized String getAppId() {
        return appId;
    }
}
