/* Stand-in for the MaiYou ad SDK's BannerAdListener: a plain replacement so the library's code runs; not the real SDK. */
package com.selroren.dsp.listener;

public interface BannerAdListener extends AdListener {
}
