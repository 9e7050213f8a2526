/*
 * Wraps the Tencent ad SDK to request and display splash, banner, interstitial and rewarded-video
 * ads. The object is a lazily built singleton. initWithApplication must run before any ad call,
 * because it reads the five ad ids from the map and initialises the SDK. The two Activity setters
 * must also run first: the splash ad uses the app activity and every other ad uses the game
 * activity. Each show or load method records a start statistic through BusinessSystem and builds a
 * fresh SDK object with a listener. That listener's callbacks record success, show, click or fail
 * statistics, call AdsManager (nextAds on failure so another network is tried, showAdSuccess on
 * display) and notify the matching XuanleAdManager listener.
 */
package com.game.zw.ads;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.zw.network.BusinessSystem;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Holds only the latest SDK object of each ad kind in fields, so a new request replaces the
 * previous banner, interstitial or reward video rather than running beside it.
 */
public class TencentADManager {
    /**
     * Filled on the first getInstance call.
     */
    private static TencentADManager instance;
    private static String TAG = "TencentADMannger";
    /**
     * These ids stay null until initWithApplication copies them from the map; a key absent from
     * the map also leaves its id null.
     */
    private String appId;
    private String openId;
    private String fullId;
    private String bannerId;
    private String videoId;
    /**
     * Used for the banner, interstitial and reward video; mAppActivity below is used only by the
     * splash ad.
     */
    private Activity mGameActivity;
    private Activity mAppActivity;
    private UnifiedBannerView unifiedBannerView; // 横幅广告
    private UnifiedInterstitialAD iad; // 插屏广告
    /**
     * Container the current banner was added to, kept so tencentBannerDestroy can remove the view
     * from it later; it is not cleared on destroy.
     */
    private ViewGroup adviewLayout;

    private int minSplashTimeWhenNoAD = 2000; // 未拉取到广告时，开屏页最短显示的时间，单位毫秒
    private long fetchSplashADTime = 0; // 开屏拉取广告的时间
    private SplashAD splashAD = null;
    private RewardVideoAD rewardVideoAD; //视频广告
    /**
     * Set by onReward and read in onADClose; both flags are reset at the start of every
     * showRewardVideo call.
     */
    private boolean isReward = false; // 判断是否有接受奖励
    private boolean isShowSucc = false; // 判断是否展示成功

    protected static TencentADManager getInstance() {
        if (instance == null) {
            instance = new TencentADManager();
        }
        return instance;
    }

    // 初始化appId
    protected void initWithApplication(Application application, Map<String, String> adIds) {
        Log.e(TAG, "initWithApplication");
        appId = adIds.get(XuanleAdManager.key_appId);
        openId = adIds.get(XuanleAdManager.key_openId);
        fullId = adIds.get(XuanleAdManager.key_fullId);
        bannerId = adIds.get(XuanleAdManager.key_bannerId);
        videoId = adIds.get(XuanleAdManager.key_videoId);
        GDTADManager.getInstance().initWith(application, appId);
    }

    // 初始化appActivity
    protected void initWithAppActivity(Activity activity) {
        mAppActivity = activity;
    }

    // 初始化gameActivty
    protected void initWithGameActivity(Activity activity) {
        mGameActivity = activity;
    }


    // 开屏广告
    protected void showSplashAd(ViewGroup container, final TextView skipContainer) {
        Log.e(TAG, "start splashAd");
        // 数据统计
        BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_start, XuanleAdManager.posType_open, "");
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(mAppActivity, skipContainer, openId,
                new SplashADListener() {
                    @Override
                    public void onADDismissed() {
                        // Dismissal, whether from skip or from the countdown ending, hands control
                        // to the open listener's jump.
                        XuanleAdManager.mOpenAdListener.jump();
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        Log.e(TAG, String.format("Tencent Splash onNoAD, eCode=%d, errorMsg=%s", error.getErrorCode(),
                                error.getErrorMsg()));
                        // 数据统计
                        BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_fail, XuanleAdManager.posType_open, "ErrorCoe=" + error.getErrorCode() + ":" + error.getErrorMsg());
                        // No splash fill makes AdsManager fall through to the next configured
                        // network for the OPEN slot.
                        AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.OPEN);
                    }

                    @Override
                    public void onADPresent() {
                        skipContainer.setVisibility(View.VISIBLE); // 广告展示后再show出跳过按钮
                        AdsManager.getInstance().showAdSuccess(AdsManager.AD_TYPE.OPEN);
                        XuanleAdManager.mOpenAdListener.showSuccess();
                        // 数据统计
                        BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_succ, XuanleAdManager.posType_open, "");
                    }

                    // 当广告点击以后会调用此回调函数
                    public void onADClicked() {
                        // Clicking stops the open listener's timer.
                        XuanleAdManager.mOpenAdListener.cancelTimer();
                        // 数据统计
                        BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_click, XuanleAdManager.posType_open, "");
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                        Log.i(TAG, "Tencent Splash onADTick millisUntilFinished " + millisUntilFinished);
                        // Forwards the remaining time, in milliseconds, so the listener can update
                        // its own countdown.
                        XuanleAdManager.mOpenAdListener.onAdTick(millisUntilFinished);
                    }

                    public void onADExposure() {
                        // 当广告展现的时候会调用此回调函数
                        Log.i(TAG, "Tencent Splash onADExposure");
                        // 数据统计
                        BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_show, XuanleAdManager.posType_open, "");


                    }

                    @Override
                    public void onADLoaded(long expireTimestamp) {
                    }

                }, 3000);
        // Requests and, on success, displays the splash in one call; the callbacks above then
        // drive the rest.
        splashAD.fetchAndShowIn(container);
    }

    // 横幅广告
    protected void showUnifiedBanner(ViewGroup container, int width, int height, int pos) {
        BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_start, XuanleAdManager.posType_banner, "");
        // tencentBannerDestroy runs before the new container is stored, so it removes the old view
        // from its own container and clears the banner-shown flag before the new view is built.
        tencentBannerDestroy();
        adviewLayout = container;
        // The container is made visible here and is not hidden again in this class.
        adviewLayout.setVisibility(View.VISIBLE);
        unifiedBannerView = new UnifiedBannerView(mGameActivity, bannerId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.e(TAG, "Banner2.0 error = " + error.getErrorCode() + "--" + error.getErrorMsg());
                // 数据统计
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_fail, XuanleAdManager.posType_banner, "Banner2.0 ErrorCode=" + error.getErrorCode() + ":" + error.getErrorMsg());
                // A failed banner is torn down before the next network is asked, so the empty view
                // does not stay in the container.
                tencentBannerDestroy();
                AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.BANNER);
            }

            @Override
            public void onADReceive() {
                Log.e(TAG, "Tencent Banner2.0 onADReceive");
                // 数据统计
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_succ, XuanleAdManager.posType_banner, "");
            }

            @Override
            public void onADExposure() {
                Log.e(TAG, "Tencent Banner2.0 onADExposure");
                // 按传入的尺寸和规则设置广告位置
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                // addRule(pos) with no anchor, so pos must be a verb that needs no sibling id.
                layoutParams.addRule(pos);
                if (unifiedBannerView != null) {
                    unifiedBannerView.setLayoutParams(layoutParams);
                }
                // 数据统计
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_show, XuanleAdManager.posType_banner, "");
            }

            @Override
            public void onADClosed() {
                Log.e(TAG, "Tencent Banner2.0 onADClosed");
                // Closing the banner also moves on to the next network, so a user close leads to
                // another banner request rather than an empty slot.
                tencentBannerDestroy();
                AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.BANNER);
            }

            @Override
            public void onADClicked() {
                Log.e(TAG, "Tencent Banner2.0 onADClicked");
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_click, XuanleAdManager.posType_banner, "");
            }

            @Override
            public void onADLeftApplication() {
                Log.e(TAG, "Tencent Banner2.0 onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                Log.e(TAG, "Tencent Banner2.0 onADOpenOverlay");

            }

            @Override
            public void onADCloseOverlay() {
                Log.e(TAG, "Tencent Banner2.0 onADCloseOverlay");
            }
        });

        if (unifiedBannerView != null) {
            // Asks the SDK to rotate the banner every 30 seconds.
            unifiedBannerView.setRefresh(30);
            // The view is attached and loaded only when AdsManager reports no banner shown; the
            // destroy call above has just set that flag to false.
            if (!AdsManager.getInstance().isBannerShow()) {
                adviewLayout.addView(unifiedBannerView, getUnifiedBannerLayoutParams());
                unifiedBannerView.loadAD();
            }
            // Success is reported as soon as the request is made, before onADReceive or onNoAD; a
            // later onNoAD still tears the view down and calls nextAds.
            AdsManager.getInstance().showAdSuccess(AdsManager.AD_TYPE.BANNER);
        }


    }

    /**
     * Full screen width by width/6.4, a 6.4:1 strip; for example, a 1080-pixel-wide screen gives
     * round(168.75) = 169 pixels of height.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        mGameActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4F));
    }

    // 插屏广告
    protected void loadUnifiedInterstitialAd() {
        BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_start, XuanleAdManager.posType_full, "");
        // Any earlier interstitial is closed and destroyed first, so only one SDK object is ever
        // held.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        iad = new UnifiedInterstitialAD(mGameActivity, fullId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.e(TAG, "Tencent UnifiedInterstitialAD onADReceive");
                // 数据统计
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_succ, XuanleAdManager.posType_full, "");

                // 未超时才展示
                mGameActivity.runOnUiThread(new Runnable() { // 需要放在主线程中
                    public void run() {
                        // A late fill after AdsManager's timeout is recorded as success but never
                        // shown.
                        if (!AdsManager.getInstance().getIsTimeOut()) {
                            showUnifiedInterstitialAd();
                        }
                    }
                });
            }

            @Override
            public void onNoAD(AdError error) {
                Log.e(TAG, String.format("Tencent UnifiedInterstitialAD onNoAD, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
                // 数据统计
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_fail, XuanleAdManager.posType_full, "ErrorCoe=" + error.getErrorCode() + ":" + error.getErrorMsg());
                // No fill makes AdsManager move to the next network for the FULL slot.
                AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.FULL);
            }

            @Override
            public void onADOpened() {
                Log.e(TAG, "Tencent UnifiedInterstitialAD onADOpened");
            }

            @Override
            public void onADExposure() {
                Log.e(TAG, "Tencent UnifiedInterstitialAD onADExposure");
                // 数据统计
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_show, XuanleAdManager.posType_full, "");
            }

            @Override
            public void onADClicked() {
                Log.e(TAG, "Tencent UnifiedInterstitialAD onADClicked");
                // 数据统计
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_click, XuanleAdManager.posType_full, "");
            }

            @Override
            public void onADLeftApplication() {
                Log.e(TAG, "Tencent UnifiedInterstitialAD onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                Log.e(TAG, "Tencent UnifiedInterstitialAD onADClosed");
                // Only closing is reported to the full-ad listener; opening and leaving the app
                // are just logged.
                XuanleAdManager.mFullAdListener.close();
            }

            @Override
            public void onVideoCached() {
            }
        });
        iad.loadAD();
    }

    /**
     * Shows the loaded ad, tells the listener it succeeded and clears its timeout and game-request
     * flags, then tells AdsManager.
     */
    private void showUnifiedInterstitialAd() {
        if (iad != null) {
            iad.show();
            XuanleAdManager.mFullAdListener.showSuccess();
            XuanleAdManager.mFullAdListener.isAdTimeOut(false);
            XuanleAdManager.mFullAdListener.isGameRequest(false);

            AdsManager.getInstance().showAdSuccess(AdsManager.AD_TYPE.FULL);
        }

    }

    /**
     * Loading is self-showing as well: onADLoad shows the video at once on the UI thread. The
     * reward outcome is decided in onADClose from the two flags reset here.
     */
    protected void showRewardVideo() {
        isReward = false;
        isShowSucc = false;
        BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_start, XuanleAdManager.posType_video, "");
        rewardVideoAD = new RewardVideoAD(mGameActivity, videoId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Log.e(TAG, "onADLoad");
                // 数据统计
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_succ, XuanleAdManager.posType_video, "");

                mGameActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Reads the field at callback time, so it shows whichever RewardVideoAD
                        // was built most recently.
                        rewardVideoAD.showAD();
                    }
                });
            }

            @Override
            public void onVideoCached() {
                Log.e(TAG, "onVideoCached");
            }

            @Override
            public void onADShow() {
                Log.e(TAG, "onADShow");
                AdsManager.getInstance().showAdSuccess(AdsManager.AD_TYPE.VIDEO);
                XuanleAdManager.mVideoAdListener.showSuccess();
                XuanleAdManager.mVideoAdListener.isAdTimeOut(false);
            }

            @Override
            public void onADExpose() {
                Log.e(TAG, "onADExpose");
                // 数据统计
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_show, XuanleAdManager.posType_video, "");
            }

            @Override
            public void onReward() {
                Log.e(TAG, "onReward");
                // Only marks the reward; the listener is told when the video closes.
                isReward = true;
            }

            @Override
            public void onADClick() {
                // 数据统计
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_click, XuanleAdManager.posType_video, "");
            }

            @Override
            public void onVideoComplete() {
                Log.e(TAG, "onVideoComplete");
            }

            @Override
            public void onADClose() {
                // Rewarded close: the listener's close fires and isShowSucc is set. Unrewarded
                // close on a fresh request: showFail fires. A repeat onADClose after a rewarded
                // one finds isReward false and isShowSucc true, so neither listener method fires
                // again.
                if (isReward) {
                    isReward = false;
                    isShowSucc = true;
                    Log.e(TAG, "onADClose");
                    XuanleAdManager.mVideoAdListener.close();

                } else {
                    if (!isShowSucc) {
                        XuanleAdManager.mVideoAdListener.showFail();
                    }
                }
            }

            @Override
            public void onError(AdError error) {
                Log.e(TAG, "onError");
                // 数据统计
                BusinessSystem.adStatistics(XuanleAdManager.jxmId, "TENCENT", XuanleAdManager.status_fail, XuanleAdManager.posType_video, "Error=" + error.getErrorCode() + " -- " + error.getErrorMsg());
                // A load or play error makes AdsManager move to the next network for the VIDEO
                // slot.
                AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.VIDEO);
            }
        });
        rewardVideoAD.loadAD();

    }

    /**
     * The view is removed from its container before being destroyed and nulled. The banner-shown
     * flag is cleared every time, even when no banner existed.
     */
    protected void tencentBannerDestroy() {
        if (adviewLayout != null) {
            adviewLayout.removeView(unifiedBannerView);
        }

        if (unifiedBannerView != null) {
            unifiedBannerView.destroy();
            unifiedBannerView = null;
        }
        AdsManager.getInstance().setIsBannerShow(false);
    }

}
