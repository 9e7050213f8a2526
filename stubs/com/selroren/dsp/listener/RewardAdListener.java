/* Stand-in for the MaiYou ad SDK's reward video listener: a plain replacement so the library's code runs; not the real SDK. */
package com.selroren.dsp.listener;

public interface RewardAdListener extends AdListener {
    /** The video played to its end, which earns the reward. */
    void onAdVideoComplete();

    void onVideoCached();
}
