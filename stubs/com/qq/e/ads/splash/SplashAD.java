/* Stand-in for the GDT ad SDK's splash ad: a plain replacement so the library's code runs; not the real SDK. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

/**
 * Shows a plain view in the container, counts down from 5000 ms with a tick each second (the
 * last tick is 0) and then reports the dismissal. A click on the skip container ends it early;
 * a click on the ad view reports a click and lets the countdown go on. An empty position id
 * fails through onNoAD. Every callback is posted on the main looper.
 */
public class SplashAD {
    private static final int ERROR_EMPTY_POS_ID = 4001;
    private static final int ERROR_NO_CONTAINER = 4002;
    private static final long SHOW_TIME_MS = 5000;
    private static final long TICK_MS = 1000;
    private static final long EXPIRE_MS = 30 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final View skipContainer;
    private final String appId;
    private final String posId;
    private final SplashADListener listener;
    private ViewGroup container;
    private View adView;
    private long remaining;
    private boolean started;
    private boolean finished;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            if (activity != null && activity.isDestroyed()) {
                // The host screen is gone, so nothing more is reported.
                finished = true;
                return;
            }
            listener.onADTick(remaining);
            if (remaining <= 0) {
                dismiss();
            } else {
                remaining -= TICK_MS;
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    /**
     * Uses the app id GDTADManager was started with.
     */
    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this(activity, skipContainer, GDTADManager.getInstance().getAppId(), posId, listener, fetchDelay);
    }

    /**
     * fetchDelay is the longest wait for an ad; the stand-in answers at once, so it stays within it.
     */
    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener,
                    int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup adContainer) {
        if (started) {
            return;
        }
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    finished = true;
                    listener.onNoAD(new AdError(ERROR_EMPTY_POS_ID, "Splash position id is empty"));
                    return;
                }
                if (adContainer == null) {
                    finished = true;
                    listener.onNoAD(new AdError(ERROR_NO_CONTAINER, "Splash container is null"));
                    return;
                }
                listener.onADLoaded(System.currentTimeMillis() + EXPIRE_MS);
                container = adContainer;
                adView = new View(adContainer.getContext());
                adView.setContentDescription("splash ad " + posId);
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!finished) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onADClicked();
                                }
                            });
                        }
                    }
                });
                adContainer.addView(adView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (skipContainer != null) {
                    skipContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!finished) {
                                handler.removeCallbacks(tick);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismiss();
                                    }
                                });
                            }
                        }
                    });
                }
                listener.onADPresent();
                listener.onADExposure();
                remaining = SHOW_TIME_MS;
                tick.run();
            }
        });
    }

    private void dismiss() {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(tick);
        if (container != null && adView != null) {
            container.removeView(adView);
        }
        listener.onADDismissed();
    }
}
