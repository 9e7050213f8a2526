/* Stand-in for the headline ad SDK's splash ad: a plain replacement so the library's code runs; not the real SDK. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The splash view is a plain FrameLayout with a skip text. Once the listener is set and the view
 * is in a container, onAdShow comes, and SHOW_MILLIS later onAdTimeOver ends it; a tap on the skip
 * text ends it early with onAdSkip, a tap elsewhere reports onAdClicked.
 */
public class TTSplashAd {

    public static final long SHOW_MILLIS = 3000;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final FrameLayout mView;
    private AdInteractionListener mListener;
    private boolean mShown;
    private boolean mEnded;

    private final Runnable mTimeOver = new Runnable() {
        @Override
        public void run() {
            if (!mEnded && mListener != null) {
                mEnded = true;
                mListener.onAdTimeOver();
            }
        }
    };

    TTSplashAd(Context context, String codeId) {
        mView = new FrameLayout(context);
        mView.setContentDescription("splash ad " + codeId);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && mShown && !mEnded) {
                    mListener.onAdClicked(mView, TTAdNative.INTERACTION_TYPE_LANDING_PAGE);
                }
            }
        });
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && mShown && !mEnded) {
                    mEnded = true;
                    mHandler.removeCallbacks(mTimeOver);
                    mListener.onAdSkip();
                }
            }
        });
        mView.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // A splash taken off the screen stops counting down and sends nothing more.
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mShown) {
                    mEnded = true;
                    mHandler.removeCallbacks(mTimeOver);
                }
            }
        });
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
        if (mShown || listener == null) {
            return;
        }
        final Runnable show = new Runnable() {
            @Override
            public void run() {
                if (mShown) {
                    return;
                }
                mShown = true;
                mListener.onAdShow(mView, TTAdNative.INTERACTION_TYPE_LANDING_PAGE);
                mHandler.postDelayed(mTimeOver, SHOW_MILLIS);
            }
        };
        if (mView.getParent() != null) {
            mHandler.post(show);
        } else {
            // Shown once the caller puts the view on screen.
            mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    mView.removeOnAttachStateChangeListener(this);
                    mHandler.post(show);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
