/* Stand-in for the GDT ad SDK's interstitial ad: a plain replacement so the library's code runs; not the real SDK. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * loadAD reports onADReceive, or onNoAD when the position id is empty. show puts a full-screen
 * view over the activity's content, reports onADOpened and onADExposure, and closes by itself
 * after 3 s (or on close()), reporting onADClosed. A click on the view reports onADClicked.
 * Every callback is posted on the main looper.
 */
public class UnifiedInterstitialAD {
    private static final int ERROR_EMPTY_POS_ID = 4001;
    private static final long SHOW_TIME_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private View adView;
    private boolean loaded;
    private boolean showing;
    private boolean destroyed;

    private final Runnable autoClose = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(ERROR_EMPTY_POS_ID, "Interstitial position id is empty"));
                    return;
                }
                loaded = true;
                listener.onADReceive();
            }
        });
    }

    /**
     * Does nothing unless an ad has been received and is not already showing.
     */
    public void show() {
        if (destroyed || !loaded || showing) {
            return;
        }
        loaded = false;
        showing = true;
        if (activity != null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content != null) {
                adView = new View(activity);
                adView.setContentDescription("interstitial ad " + posId);
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (showing) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onADClicked();
                                }
                            });
                        }
                    }
                });
                content.addView(adView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || !showing) {
                    return;
                }
                listener.onADOpened();
                listener.onADExposure();
                handler.postDelayed(autoClose, SHOW_TIME_MS);
            }
        });
    }

    /**
     * Closes a showing ad and reports onADClosed; does nothing otherwise.
     */
    public void close() {
        if (!showing) {
            return;
        }
        showing = false;
        handler.removeCallbacks(autoClose);
        removeAdView();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        });
    }

    /**
     * Releases the ad; a load or show still pending is dropped. A close already reported
     * through close() is still delivered.
     */
    public void destroy() {
        destroyed = true;
        loaded = false;
        showing = false;
        handler.removeCallbacks(autoClose);
        removeAdView();
    }

    private void removeAdView() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
