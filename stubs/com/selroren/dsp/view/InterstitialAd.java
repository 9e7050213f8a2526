/* Stand-in for the MaiYou ad SDK's interstitial ad: a plain replacement so the library's code runs; not the real SDK. */
package com.selroren.dsp.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selroren.dsp.listener.InterstitialListener;

/**
 * loadAd: empty id -> onAdFailed, otherwise onAdReady. showAD: onAdShow, then SHOW_MILLIS later
 * onAdClose. showAD before a load succeeded -> onAdFailed.
 */
public class InterstitialAd {
    public static final long SHOW_MILLIS = 1000;

    private final String posId;
    private final InterstitialListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public InterstitialAd(Activity activity, String posId, InterstitialListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onAdFailed(AdErrors.message(AdErrors.CODE_EMPTY_ID, "interstitial position id is empty"));
                    return;
                }
                loaded = true;
                listener.onAdReady();
            }
        });
    }

    public void showAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    listener.onAdFailed(AdErrors.message(AdErrors.CODE_NOT_READY, "interstitial is not loaded"));
                    return;
                }
                loaded = false;
                listener.onAdShow();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClose();
                    }
                }, SHOW_MILLIS);
            }
        });
    }

    public void destroy() {
        loaded = false;
        handler.removeCallbacksAndMessages(null);
    }
}
