/* Stand-in for the headline ad SDK's self-rendered (native) ad: a plain replacement so the library's code runs; not the real SDK. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A data holder (title, one image of the slot's accepted size, icon, logo). Its image URL is read
 * from the system property IMAGE_URL_PROPERTY (none by default, so the image is then not valid).
 * registerViewForInteraction wires clicks (onAdClicked / onAdCreativeClick) and reports onAdShow
 * once the container is on screen (attached to a window).
 */
public class TTNativeAd {

    public static final String IMAGE_URL_PROPERTY = "openadsdk.stub.image.url";

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mTitle;
    private final List<TTImage> mImageList = new ArrayList<>();
    private final TTImage mIcon;
    private Activity mDownloadActivity;
    private TTAppDownloadListener mDownloadListener;
    private boolean mShown;

    TTNativeAd(AdSlot slot) {
        mTitle = "Ad " + slot.getCodeId();
        String url = System.getProperty(IMAGE_URL_PROPERTY, "");
        mImageList.add(new TTImage(slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight(), url));
        mIcon = new TTImage(100, 100, url);
    }

    public String getTitle() {
        return mTitle;
    }

    public List<TTImage> getImageList() {
        return mImageList;
    }

    public TTImage getIcon() {
        return mIcon;
    }

    /** A small blank logo bitmap. */
    public Bitmap getAdLogo() {
        return Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888);
    }

    public int getInteractionType() {
        return TTAdNative.INTERACTION_TYPE_LANDING_PAGE;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike(activity);
    }

    /** Kept only: the stand-in has no download ads. */
    public void setActivityForDownloadApp(Activity activity) {
        mDownloadActivity = activity;
    }

    /** Kept only: the stand-in has no download ads. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }

    /** The dislike view is left to the caller, who binds its own click on it. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, final AdInteractionListener listener) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onAdClicked(view, TTNativeAd.this);
                    }
                });
            }
        }
        if (creativeViews != null) {
            for (View v : creativeViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onAdCreativeClick(view, TTNativeAd.this);
                    }
                });
            }
        }
        final Runnable show = new Runnable() {
            @Override
            public void run() {
                if (!mShown) {
                    mShown = true;
                    listener.onAdShow(TTNativeAd.this);
                }
            }
        };
        if (container.isAttachedToWindow()) {
            mHandler.post(show);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    mHandler.post(show);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
