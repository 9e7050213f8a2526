/*
 * Shows an ad SDK's splash, banner, rewarded video and interstitial ads through one lazily created
 * instance. The init calls store the ad unit ids, start the SDK and keep two activities: splash
 * runs on the app activity, and the other three ad types run on the game activity. Each show
 * method logs a start event to BusinessSystem.adStatistics under the "MY" tag, and its SDK
 * listener logs ready, show, click and fail events the same way. A failure hands that ad type to
 * AdsManager.nextAds, a shown ad is reported through AdsManager.showAdSuccess, and results reach
 * the game through listeners stored as static fields of XuanleAdManager.
 */
package com.game.zw.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.game.zw.network.BusinessSystem;
import com.selroren.dsp.listener.BannerAdListener;
import com.selroren.dsp.listener.InterstitialListener;
import com.selroren.dsp.listener.RewardAdListener;
import com.selroren.dsp.listener.SplashAdListener;
import com.selroren.dsp.manager.MhAdManagerHolder;
import com.selroren.dsp.view.BannerAd;
import com.selroren.dsp.view.InterstitialAd;
import com.selroren.dsp.view.RewardVideoAd;
import com.selroren.dsp.view.SplashAd;

import java.util.Map;

public class MaiYouAdManager {
    private static String TAG = "MaiYouAdMannger";
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static MaiYouAdManager mInstance = null;
    private Activity mAppActivity;
    private Activity mGameActivity;
    /**
     * The container most recently passed to showBannerAd.
     */
    private ViewGroup adviewLayout;

    /**
     * Ad unit ids read by the show methods; each stays null until initWithApplication stores it.
     */
    private String appId, openId,fullId,bannerId,videoId;

    /**
     * The banner currently attached, or null when none was created or it was destroyed.
     */
    private BannerAd mBannerAD;
    protected static MaiYouAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new MaiYouAdManager();
        }
        return mInstance;
    }



    /**
     * Must run before any show method, since they all read the ids stored here. A key absent from
     * ids leaves its id null.
     */
    protected void initWithApplication(Context context, Map<String, String> ids) {
        Log.e(TAG, "initWithApplication");
        // Keys are XuanleAdManager constants, so the caller's map must use those same keys.
        appId=ids.get(XuanleAdManager.key_appId);
        openId=ids.get(XuanleAdManager.key_openId);
        fullId=ids.get(XuanleAdManager.key_fullId);
        bannerId=ids.get(XuanleAdManager.key_bannerId);
        videoId=ids.get(XuanleAdManager.key_videoId);
        //初始化SDK
        MhAdManagerHolder.init(context, appId);
    }

    /**
     * This activity is used only by showSplashAd.
     */
    protected void initWithAppActivity(Activity appActivity) {
        this.mAppActivity = appActivity;
        Log.e(TAG, "initWithAppActivity");
    }

    /**
     * Banner, video and interstitial ads are built on this activity, and the interstitial uses it
     * to reach the UI thread.
     */
    protected void initWithGameActivity(Activity gameActivity) {
        Log.e(TAG, "initWithGameActivity");
        this.mGameActivity = gameActivity;
    }

    /**
     * The layout parameter hides the field of the same name, so the splash loads into the given
     * layout and the field stays unchanged.
     */
    protected void showSplashAd(RelativeLayout adviewLayout) {
        Log.e(TAG, "showSplashAd start");
        BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_start, XuanleAdManager.posType_open, "");
        new SplashAd(mAppActivity, openId, new SplashAdListener() {
            @Override
            public void onAdExposure() {
                Log.e(TAG, "showSplashAd onAdExposure");
            }

            @Override
            public void onAdReady() {
                Log.e(TAG, "showSplashAd onAdReady");
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_succ, XuanleAdManager.posType_open, "");
            }

            @Override
            public void onAdFailed(String errorMsg) {
                Log.e(TAG, errorMsg);
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_fail, XuanleAdManager.posType_open,"error="+errorMsg);
                // A failed splash sends the open slot on to AdsManager.nextAds; mOpenAdListener is
                // not told.
                AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.OPEN);
            }

            @Override
            public void onAdClick() {
                Log.e(TAG, "showSplashAd onAdClick");
                // A click stops the open listener's timer before the click is counted.
                XuanleAdManager.mOpenAdListener.cancelTimer();
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_click, XuanleAdManager.posType_open, "");
            }

            @Override
            public void onAdClose() {
                Log.e(TAG, "showSplashAd onAdClose");
                // Close and finish both call jump, so either event ends the splash.
                XuanleAdManager.mOpenAdListener.jump();
            }

            @Override
            public void onAdFinish() {
                Log.e(TAG, "showSplashAd onAdFinish");
                XuanleAdManager.mOpenAdListener.jump();
            }

            @Override
            public void onAdShow() {
                Log.e(TAG, "showSplashAd onAdShow");
                // AdsManager is told first, then the open listener, and only then is the show
                // logged.
                AdsManager.getInstance().showAdSuccess(AdsManager.AD_TYPE.OPEN);
                XuanleAdManager.mOpenAdListener.showSuccess();
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_show, XuanleAdManager.posType_open, "");
            }
        }).loadInitial(adviewLayout);

    }
    /**
     * Replaces any earlier banner with a new one on the game activity, attaches it to the given
     * container and then starts loading it.
     */
    protected void showBannerAd(ViewGroup adviewLayout) {
        Log.e(TAG, "start show banner");
        BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_start, XuanleAdManager.posType_banner, "");
        // The old banner is destroyed and every child of the new container is removed, not only
        // the banner view.
        if (mBannerAD != null) {
            mBannerAD.destroy();
            adviewLayout.removeAllViews();
            mBannerAD = null;
        }
        this.adviewLayout = adviewLayout;
        // The container is made visible before the banner goes in, in case it was hidden.
        this.adviewLayout.setVisibility(View.VISIBLE);

        mBannerAD = new BannerAd(mGameActivity, new BannerAdListener() {
            @Override
            public void onAdReady() {
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_succ, XuanleAdManager.posType_banner, "");
            }

            @Override
            public void onAdFailed(String errorMsg) {
                Log.e(TAG, "banner error = " + errorMsg);
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_fail, XuanleAdManager.posType_banner, "error="+errorMsg);
                // The banner is removed before the next source is tried, and isBannerShow is set
                // to false.
                maiYouBannerDestroy();
                AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.BANNER);
            }

            @Override
            public void onAdClick() {
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_click, XuanleAdManager.posType_banner, "");
            }

            @Override
            public void onAdClose() {
                // Closing is handled like a failure: the banner is removed and AdsManager picks
                // the next banner.
                maiYouBannerDestroy();
                AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.BANNER);
            }

            @Override
            public void onAdShow() {
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_show, XuanleAdManager.posType_banner, "");
            }

            @Override
            public void onAdFinish() {

            }
        });
        this.adviewLayout.addView(mBannerAD);
        mBannerAD.loadBanner(bannerId);
        // Banner success reaches AdsManager as soon as loading starts, not from onAdShow; the
        // listener only logs the show.
        AdsManager.getInstance().showAdSuccess(AdsManager.AD_TYPE.BANNER);
    }
    /**
     * A new instance replaces this field on each showRewardVideo call.
     */
    private RewardVideoAd mRewardVideoAd;
    private boolean  isVideoSuccess=false;
    /**
     * Builds the reward ad with no explicit load call here; playback starts from onAdReady, which
     * calls showRewardVideo on the ad.
     */
    private void initVideo(){
        mRewardVideoAd = new RewardVideoAd(mGameActivity, videoId, new RewardAdListener() {
            @Override
            public void onAdVideoComplete() {
                Log.e(TAG, "video onAdVideoComplete");
                // Set only when playback completes. Closing early leaves it false, and onAdClose
                // then reports showFail.
                isVideoSuccess=true;
            }

            @Override
            public void onAdReady() {
                Log.e(TAG, "video onAdReady");
                //加载完成后直接播放
                mRewardVideoAd.showRewardVideo();
                // The success event is logged after playback has already been requested.
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_succ, XuanleAdManager.posType_video, "");
            }

            @Override
            public void onAdFailed(String errorMsg) {
                Log.e(TAG, "video onAdFailed = "+errorMsg);
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_fail, XuanleAdManager.posType_video, "error:"+errorMsg);
                // A failure goes only to AdsManager.nextAds; mVideoAdListener gets neither
                // showFail nor close.
                AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.VIDEO);
            }

            @Override
            public void onAdClick() {
                Log.e(TAG, "video onAdClick");
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_click, XuanleAdManager.posType_video, "");
            }

            // Only a video played to its end counts: closing it early reports showFail.
            @Override
            public void onAdClose() {
                if (isVideoSuccess) {
                    XuanleAdManager.mVideoAdListener.close();
                } else {
                    XuanleAdManager.mVideoAdListener.showFail();
                }
            }

            @Override
            public void onAdShow() {
                Log.e(TAG, "video onAdShow");
                AdsManager.getInstance().showAdSuccess(AdsManager.AD_TYPE.VIDEO);
                XuanleAdManager.mVideoAdListener.showSuccess();
                // Once the video is showing, the listener is told no timeout happened.
                XuanleAdManager.mVideoAdListener.isAdTimeOut(false);
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_show, XuanleAdManager.posType_video, "");
            }

            @Override
            public void onAdFinish() {

            }

            @Override
            public void onVideoCached() {

            }
        });
    }
    protected void showRewardVideo() {
        // Reset before the ad is built, so a completed earlier video cannot make this one count as
        // finished.
        isVideoSuccess=false;
        initVideo();

        // The start event is logged after the ad object has been built, not before.
        BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_start, XuanleAdManager.posType_video, "");

    }


    /**
     * The current interstitial, which maiYouFullDestroy destroys and sets to null.
     */
    private  InterstitialAd interstitialAd;
    protected void showInteractionAd() {
        BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_start, XuanleAdManager.posType_full, "");
        // Any earlier interstitial is destroyed before the field is given a new one.
        maiYouFullDestroy();
        interstitialAd = new InterstitialAd(mGameActivity, fullId, new InterstitialListener() {
            @Override
            public void onAdReady() {
                Log.e(TAG, "onAdReady");
                // On load the full-ad listener's timeout and game-request flags are both cleared
                // before the ad is shown.
                XuanleAdManager.mFullAdListener.isAdTimeOut(false);
                XuanleAdManager.mFullAdListener.isGameRequest(false);
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_succ, XuanleAdManager.posType_full, "");
                // runOnUiThread runs the show at once when already on the UI thread and posts it
                // otherwise; it reads the interstitialAd field when it runs.
                mGameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.showAD();
                    }
                });

            }

            @Override
            public void onAdFailed(String errorMsg) {
                Log.e(TAG, "onAdFailed = "+errorMsg);
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_fail, XuanleAdManager.posType_full, errorMsg);
                // A failure goes only to AdsManager.nextAds; mFullAdListener is not called. This
                // fail event's detail holds the bare error text, without the "error=" prefix the
                // other ad types add.
                AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.FULL);
            }

            @Override
            public void onAdClick() {
                Log.e(TAG, "onAdClick");
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_click, XuanleAdManager.posType_full, "");
            }

            @Override
            public void onAdClose() {
                Log.e(TAG, "onAdClose");
                // Closing always calls close on the listener, with no check that the ad was shown
                // in full.
                XuanleAdManager.mFullAdListener.close();
            }

            @Override
            public void onAdShow() {
                Log.e(TAG, "onAdShow");
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "MY", XuanleAdManager.status_show, XuanleAdManager.posType_full, "");
                AdsManager.getInstance().showAdSuccess(AdsManager.AD_TYPE.FULL);
                XuanleAdManager.mFullAdListener.showSuccess();
            }

            @Override
            public void onAdFinish() {

            }
        });
        // Loading starts here; onAdReady then shows the ad on the UI thread.
        interstitialAd.loadAd();
    }
    /**
     * Does nothing when no interstitial exists, so calling it twice is harmless.
     */
    private void maiYouFullDestroy(){
        if(interstitialAd!=null) {
            interstitialAd.destroy();
            interstitialAd=null;
        }
    }
    /**
     * Called on banner failure and close; it sets isBannerShow to false even when no banner
     * exists.
     */
    private void maiYouBannerDestroy(){
        if(mBannerAD!=null) {
            // The dead banner leaves its container, so a later banner does not pile up beside it.
            if (mBannerAD.getParent() instanceof ViewGroup) {
                ((ViewGroup) mBannerAD.getParent()).removeView(mBannerAD);
            }
            // Destroyed only after leaving its parent; the field is set to null so showBannerAd
            // will not destroy it again.
            mBannerAD.destroy();
            mBannerAD=null;
        }
        AdsManager.getInstance().setIsBannerShow(false);
    }

}
