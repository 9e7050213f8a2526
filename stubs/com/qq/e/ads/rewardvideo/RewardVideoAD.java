/* Stand-in for the GDT ad SDK's reward video ad: a plain replacement so the library's code runs; not the real SDK. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * loadAD reports onADLoad and onVideoCached, or onError when the position id is empty. showAD
 * puts a full-screen view over the activity's content (when the context is an activity),
 * reports onADShow and onADExpose, plays for 5 s, then reports onReward, onVideoComplete and
 * onADClose. Showing an ad that is not loaded, or showing it twice, reports onError. A click on
 * the view reports onADClick; a long click is the user closing it early: onADClose, no reward.
 * Every callback is posted on the main looper.
 */
public class RewardVideoAD {
    private static final int ERROR_EMPTY_POS_ID = 4001;
    private static final int ERROR_NOT_LOADED = 4014;
    private static final int ERROR_ALREADY_SHOWN = 4015;
    private static final long VIDEO_TIME_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private View adView;
    private boolean loaded;
    private boolean shown;

    private final Runnable playEnd = new Runnable() {
        @Override
        public void run() {
            listener.onReward();
            listener.onVideoComplete();
            removeAdView();
            listener.onADClose();
        }
    };

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onError(new AdError(ERROR_EMPTY_POS_ID, "Reward video position id is empty"));
                    return;
                }
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        if (!loaded || shown) {
            final AdError error = shown
                    ? new AdError(ERROR_ALREADY_SHOWN, "Reward video has already been shown")
                    : new AdError(ERROR_NOT_LOADED, "Reward video is not loaded");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error);
                }
            });
            return;
        }
        shown = true;
        if (context instanceof Activity) {
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            if (content != null) {
                adView = new View(context);
                adView.setContentDescription("reward video ad " + posId);
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onADClick();
                            }
                        });
                    }
                });
                adView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        handler.removeCallbacks(playEnd);
                        removeAdView();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onADClose();
                            }
                        });
                        return true;
                    }
                });
                content.addView(adView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                handler.postDelayed(playEnd, VIDEO_TIME_MS);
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
