/* Stand-in for the MaiYou ad SDK's native ad data: a plain replacement so the library's code runs; not the real SDK. */
package com.selroren.madsdk.model;

public class NativeData {
    private boolean destroyed;

    /** Releases the ad; afterwards isDestroyed() is true. */
    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
