/* Stand-in for the headline ad SDK's template (express) banner and interstitial ad: a plain replacement so the library's code runs; not the real SDK. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * render() posts onRenderSuccess(view, width, height) with a plain View of the slot's express size
 * (dp). A view the caller has put into a container by then counts as shown (banner: onAdShow).
 * showInteractionExpressAd shows the view in a dialog: onAdShow, and when the dialog closes (by
 * itself after SHOW_MILLIS, or by the user) onAdDismiss.
 */
public class TTNativeExpressAd {

    public static final long SHOW_MILLIS = 3000;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AdSlot mSlot;
    private final View mView;
    private ExpressAdInteractionListener mListener;
    private TTAdDislike mDislike;
    private TTAppDownloadListener mDownloadListener;
    private int mSlideIntervalTime;
    private boolean mShown;

    TTNativeExpressAd(Context context, AdSlot slot) {
        mSlot = slot;
        mView = new View(context);
        float density = context.getResources().getDisplayMetrics().density;
        mView.setMinimumWidth((int) (slot.getExpressViewAcceptedWidth() * density));
        mView.setMinimumHeight((int) (slot.getExpressViewAcceptedHeight() * density));
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClicked(mView, getInteractionType());
                }
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislike = new TTAdDislike(activity);
        mDislike.setDislikeInteractionCallback(callback);
    }

    /** Kept only: the stand-in has no download ads. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }

    /** Kept only: the stand-in has a single creative, so there is nothing to rotate. */
    public void setSlideIntervalTime(int intervalMillis) {
        mSlideIntervalTime = intervalMillis;
    }

    public int getInteractionType() {
        return TTAdNative.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void render() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                mListener.onRenderSuccess(mView, mSlot.getExpressViewAcceptedWidth(), mSlot.getExpressViewAcceptedHeight());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mView.getParent() != null) {
                            reportShow();
                        }
                    }
                });
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        if (mShown || activity == null || activity.isFinishing() || mView.getParent() != null) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(mView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener instanceof AdInteractionListener) {
                            ((AdInteractionListener) mListener).onAdDismiss();
                        }
                    }
                });
            }
        });
        dialog.show();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                reportShow();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, SHOW_MILLIS);
            }
        });
    }

    private void reportShow() {
        if (mShown) {
            return;
        }
        mShown = true;
        if (mListener != null) {
            mListener.onAdShow(mView, getInteractionType());
        }
    }
}
