/* Stand-in for the MaiYou ad SDK's reward video ad: a plain replacement so the library's code runs; not the real SDK. */
package com.selroren.dsp.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.selroren.dsp.listener.RewardAdListener;

/**
 * Loading starts in the constructor: empty id -> onAdFailed, otherwise onVideoCached and
 * onAdReady. showRewardVideo: a full-screen view over the activity's content, onAdShow, then
 * VIDEO_MILLIS later onAdVideoComplete (the reward), onAdFinish and onAdClose. A long click on
 * the view is the user closing it early: onAdClose, no reward. showRewardVideo before a load
 * succeeded -> onAdFailed.
 */
public class RewardVideoAd {
    public static final long VIDEO_MILLIS = 1000;

    private final Activity activity;
    private final String posId;
    private final RewardAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private View adView;

    private final Runnable playEnd = new Runnable() {
        @Override
        public void run() {
            removeAdView();
            listener.onAdVideoComplete();
            listener.onAdFinish();
            listener.onAdClose();
        }
    };

    public RewardVideoAd(Activity activity, String posId, RewardAdListener listener) {
        this.activity = activity;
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
                ViewGroup content = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
                if (content != null) {
                    adView = new View(activity);
                    adView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            handler.removeCallbacks(playEnd);
                            removeAdView();
                            listener.onAdClose();
                            return true;
                        }
                    });
                    content.addView(adView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                listener.onAdShow();
                handler.postDelayed(playEnd, VIDEO_MILLIS);
            }
        });
    }

    private void removeAdView() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
