/* Stand-in for the MaiYou ad SDK's reward video ad: a plain replacement so the library's code runs; not the real SDK. */
package com.selroren.dsp.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selroren.dsp.listener.RewardAdListener;

/**
 * Loading starts in the constructor: empty id -> onAdFailed, otherwise onVideoCached and
 * onAdReady. showRewardVideo: onAdShow, then VIDEO_MILLIS later onAdVideoComplete (the reward),
 * onAdFinish and onAdClose. showRewardVideo before a load succeeded -> onAdFailed.
 */
public class RewardVideoAd {
    public static final long VIDEO_MILLIS = 1000;

    private final String posId;
    private final RewardAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public RewardVideoAd(Activity activity, String posId, RewardAdListener listener) {
        this.posId = posId;
        this.listener = listener;
        load();
    }

    private void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onAdFailed(AdErrors.message(AdErrors.CODE_EMPTY_ID, "reward video position id is empty"));
                    return;
                }
                loaded = true;
                listener.onVideoCached();
                listener.onAdReady();
            }
        });
    }

    public void showRewardVideo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    listener.onAdFailed(AdErrors.message(AdErrors.CODE_NOT_READY, "reward video is not loaded"));
                    return;
                }
                loaded = false;
                listener.onAdShow();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdVideoComplete();
                        listener.onAdFinish();
                        listener.onAdClose();
                    }
                }, VIDEO_MILLIS);
            }
        });
    }
}
