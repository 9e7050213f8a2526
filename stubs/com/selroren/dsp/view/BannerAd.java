/* Stand-in for the MaiYou ad SDK's banner ad view: a plain replacement so the library's code runs; not the real SDK. */
package com.selroren.dsp.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;

import com.selroren.dsp.listener.BannerAdListener;

/**
 * loadBanner: empty id -> onAdFailed; otherwise onAdReady, a banner child view, onAdShow.
 * A click on the banner reports onAdClick. destroy drops pending callbacks and the child.
 */
public class BannerAd extends FrameLayout {
    private final BannerAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public BannerAd(Activity activity, BannerAdListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadBanner(final String posId) {
        destroyed = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(posId)) {
                    listener.onAdFailed(AdErrors.message(AdErrors.CODE_EMPTY_ID, "banner position id is empty"));
                    return;
                }
                listener.onAdReady();
                View banner = new View(getContext());
                banner.setBackgroundColor(Color.GRAY);
                banner.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                });
                removeAllViews();
                addView(banner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShow();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
