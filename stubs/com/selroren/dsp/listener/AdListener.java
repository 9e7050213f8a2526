/* Stand-in for the MaiYou ad SDK's common ad callbacks: a plain replacement so the library's code runs; not the real SDK. */
package com.selroren.dsp.listener;

/**
 * Callbacks every MaiYou ad type reports, always on the main looper.
 */
public interface AdListener {
    void onAdReady();

    /**
     * @param errorMsg "code=&lt;code&gt;, msg=&lt;message&gt;"
     */
    void onAdFailed(String errorMsg);

    void onAdClick();

    void onAdClose();

    void onAdShow();

    void onAdFinish();
}
