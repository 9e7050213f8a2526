/* Stand-in for the headline ad SDK's reward video ad: a plain replacement so the library's code runs; not the real SDK. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * showRewardVideoAd plays the video once: onAdShow, then after PLAY_MILLIS
 * onRewardVerify(true, the slot's reward amount, its reward name) and onVideoComplete, then
 * onAdClose. Each step is posted on the main looper.
 */
public class TTRewardVideoAd {

    public static final long PLAY_MILLIS = 3000;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mRewardAmount;
    private final String mRewardName;
    private RewardAdInteractionListener mListener;
    private boolean mShown;

    TTRewardVideoAd(int rewardAmount, String rewardName) {
        mRewardAmount = rewardAmount;
        mRewardName = rewardName;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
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
                        mListener.onRewardVerify(true, mRewardAmount, mRewardName);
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
