/* Stand-in for the GDT ad SDK's banner ad view: a plain replacement so the library's code runs; not the real SDK. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

/**
 * A banner view: loadAD fills it with a plain content view and reports onADReceive then
 * onADExposure, or onNoAD when the position id is empty. A click on the banner reports
 * onADClicked. The refresh interval is kept but the stand-in does not reload by itself.
 * Every callback is posted on the main looper.
 */
public class UnifiedBannerView extends FrameLayout {
    private static final int ERROR_EMPTY_POS_ID = 4001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedBannerADListener listener;
    private int refreshSeconds;
    private View content;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content != null && !destroyed) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!destroyed) {
                                UnifiedBannerView.this.listener.onADClicked();
                            }
                        }
                    });
                }
            }
        });
    }

    public void setRefresh(int seconds) {
        this.refreshSeconds = seconds;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(ERROR_EMPTY_POS_ID, "Banner position id is empty"));
                    return;
                }
                if (content == null) {
                    content = new View(getContext());
                    content.setContentDescription("banner ad " + posId);
                    content.setClickable(false);
                    addView(content, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                listener.onADReceive();
                if (!destroyed) {
                    listener.onADExposure();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        content = null;
    }
}
