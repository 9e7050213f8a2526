/* Stand-in for the headline ad SDK's full screen video ad: a plain replacement so the library's code runs; not the real SDK. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * showFullScreenVideoAd plays the video once: onAdShow, onVideoComplete after PLAY_MILLIS, then
 * onAdClose. Each step is posted on the main looper.
 */
public class TTFullScreenVideoAd {

    public static final long PLAY_MILLIS = 3000;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener mListener;
    private boolean mShown;

    TTFullScreenVideoAd() {
    }

    public int getInteractionType() {
        return TTAdNative.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (mShown || activity == null) {
            return;
        }
        mShown = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                mListener.onAdShow();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onVideoComplete();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onAdClose();
                            }
                        });
                    }
                }, PLAY_MILLIS);
            }
        });
    }
}
