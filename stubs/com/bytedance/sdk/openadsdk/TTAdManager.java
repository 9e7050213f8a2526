/* Stand-in for the headline ad SDK's ad manager: a plain replacement so the library's code runs; not the real SDK. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Made by TTAdSdk.init; hands out loaders.
 */
public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The stand-in needs no permission, so nothing is asked for. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
