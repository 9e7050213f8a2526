/* Stand-in for the GDT ad SDK's native video preload listener: a plain replacement so the library's code runs; not the real SDK. */
package com.qq.e.ads.nativ;

public interface VideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int errorNo, String msg);
}
