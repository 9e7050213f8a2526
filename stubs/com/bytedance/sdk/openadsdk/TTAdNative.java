/* Stand-in for the headline ad SDK's ad loader: a plain replacement so the library's code runs; not the real SDK. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads ads for a slot. A slot with a code id gets its ad(s); a slot whose code id is empty or null
 * fails through onError(ERROR_NO_CODE_ID, message). Every callback is posted on the main looper.
 */
public class TTAdNative {

    /** Error code for a request without a code id. */
    public static final int ERROR_NO_CODE_ID = 1001;
    static final String ERROR_NO_CODE_ID_MSG = "code id is empty";
    /** Interaction type of the stand-in's ads: open a landing page (4 would be a download). */
    static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    /** The error callback every load listener has. */
    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface NativeAdListener extends ErrorListener {
        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    /** The ad comes at once (posted), so the timeout (ms) never runs out here. */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        if (failIfNoCodeId(slot, listener)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(mContext, slot.getCodeId()));
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    private void loadExpressAds(final AdSlot slot, final NativeExpressAdListener listener) {
        if (failIfNoCodeId(slot, listener)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTNativeExpressAd(mContext, slot));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        if (failIfNoCodeId(slot, listener)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                // The video needs no download, so it counts as cached right after the load.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFullScreenVideoCached();
                    }
                });
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        if (failIfNoCodeId(slot, listener)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.getRewardAmount(), slot.getRewardName()));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardVideoCached();
                    }
                });
            }
        });
    }

    public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
        if (failIfNoCodeId(slot, listener)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<TTNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTNativeAd(slot));
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    /** Posts the error and returns true when the slot has no code id. */
    private boolean failIfNoCodeId(AdSlot slot, final ErrorListener callback) {
        if (slot != null && !TextUtils.isEmpty(slot.getCodeId())) {
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERROR_NO_CODE_ID, ERROR_NO_CODE_ID_MSG);
            }
        });
        return true;
    }
}
