/* Stand-in for the MaiYou ad SDK's splash ad: a plain replacement so the library's code runs; not the real SDK. */
package com.selroren.dsp.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroren.dsp.listener.SplashAdListener;

/**
 * loadInitial: empty id -> onAdFailed; otherwise onAdReady, a view in the container, onAdShow,
 * onAdExposure, then COUNTDOWN one-second ticks on the view's text and onAdFinish.
 * A click on the view reports onAdClick.
 */
public class SplashAd {
    public static final int COUNTDOWN = 3;

    private final Activity activity;
    private final String posId;
    private final SplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView adView;
    private int left;

    public SplashAd(Activity activity, String posId, SplashAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadInitial(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onAdFailed(AdErrors.message(AdErrors.CODE_EMPTY_ID, "splash position id is empty"));
                    return;
                }
                if (container == null) {
                    listener.onAdFailed(AdErrors.message(AdErrors.CODE_NOT_READY, "no container for the splash ad"));
                    return;
                }
                listener.onAdReady();
                adView = new TextView(activity != null ? activity : container.getContext());
                adView.setBackgroundColor(Color.DKGRAY);
                adView.setTextColor(Color.WHITE);
                adView.setGravity(Gravity.TOP | Gravity.END);
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                });
                container.addView(adView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShow();
                listener.onAdExposure();
                left = COUNTDOWN;
                tick();
            }
        });
    }

    private void tick() {
        if (left <= 0) {
            listener.onAdFinish();
            return;
        }
        adView.setText(left + " s");
        left--;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1000);
    }
}
