/* Stand-in for the MaiYou ad SDK's splash listener: a plain replacement so the library's code runs; not the real SDK. */
package com.selroren.dsp.listener;

public interface SplashAdListener extends AdListener {
    void onAdExposure();
}
