/*
 * Drives one ad SDK for the game across splash, banner (express or native), interstitial (express,
 * native dialog or full-screen video) and rewarded-video placements. A caller first runs
 * initWithApplication to read the slot ids and start the SDK, then initWithAppActivity and
 * initWithGameActivity to store the activities that the splash and every other placement load
 * against. Each show or load method sends a start record to BusinessSystem.adStatistics, builds an
 * AdSlot and loads asynchronously. The SDK callbacks then send success, show, click or failure
 * records and call AdsManager.showAdSuccess when an ad appears. Every onError handler calls
 * AdsManager.nextAds so the chain can try another source, while the listeners held by
 * XuanleAdManager hear when a splash ends or an interstitial or video closes. Shared fields tie
 * the native banner button to its download listener and tie the native interstitial dialog to its
 * callbacks.
 */
package com.game.zw.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadInfo;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.game.zw.common.R;
import com.game.zw.network.BusinessSystem;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TTADManager {

    private static final String TAG = "TTADMannger";
    /**
     * Created by getInstance on first use; every caller then shares this one instance and its
     * fields.
     */
    private static TTADManager mInstance;
    /**
     * mAppActivity backs only the splash load; mGameActivity backs every other placement, the
     * inflated native views, Glide requests and dislike dialogs. Both stay null until their init
     * method runs, so placements must not be requested before that.
     */
    private Activity mAppActivity;
    private Activity mGameActivity;
    /**
     * Milliseconds. Passed to loadSplashAd as the load timeout and also used in onSplashAdLoad as
     * the cutoff for the show delay.
     */
    private static final int AD_TIME_OUT = 2000;
    private Handler mHandler;
    /**
     * Slot and app identifiers, filled once by initWithApplication; a key missing from the map
     * leaves its field null. fullId serves both the express and the native interstitial, and
     * bannerId serves both banner forms.
     */
    private String appId,openId,fullId,bannerId,appName,fullVideoId,videoId;
    /**
     * Set by showSplashAd and reused by showLoadedSplashAd, which empties it and inserts the SDK
     * splash view.
     */
    private RelativeLayout mSplashContainer;
    /**
     * Shared by loadBannerAd and showNativeBanner; headLineBannerDestroy empties whichever
     * container was stored last.
     */
    private ViewGroup mBannerContainer;
    /**
     * Wall-clock start of the current splash load, read in onSplashAdLoad to measure how long the
     * load took.
     */
    private long startLoadSplashTime;
    /**
     * Holds the latest express interstitial so its render-success callback can show it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Set by ttOnStop and never cleared in this class, so every ttOnResume after the first stop
     * calls the open listener's jump.
     */
    private boolean mForceGoMain = false;
    /**
     * Outcome of the current rewarded video: cleared by showRewardVideo, set by onVideoComplete,
     * read by onAdClose.
     */
    private boolean isVideoSuccess = false;
    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    protected static TTADManager getInstance() {
        if (mInstance == null) {
            mInstance = new TTADManager();
        }
        return mInstance;
    }

    /**
     * Must run before any placement method: it copies the seven ids out of param using
     * XuanleAdManager's keys, then starts the SDK with a config built from appId and appName.
     */
    protected void initWithApplication(Context context,Map<String, String> param) {
        appId = param.get(XuanleAdManager.key_appId);
        openId = param.get(XuanleAdManager.key_openId);
        fullId = param.get(XuanleAdManager.key_fullId);
        bannerId = param.get(XuanleAdManager.key_bannerId);
        appName = param.get(XuanleAdManager.key_appName);
        fullVideoId = param.get(XuanleAdManager.key_fullVideoId);
        videoId = param.get(XuanleAdManager.key_videoId);
        TTAdSdk.init(context, buildConfig(context, appId, appName));
    }
    /**
     * Stores the activity that the splash is loaded against and asks the SDK to request any
     * permissions it needs through it.
     */
    protected void initWithAppActivity(Activity activity){
        mAppActivity = activity;
        TTAdSdk.getAdManager().requestPermissionIfNecessary(mAppActivity);
        mHandler = new Handler();
    }

    /**
     * Stores the activity used by banners, interstitials, videos and native views; call it before
     * any of those placements.
     */
    protected void initWithGameActivity(Activity activity) {
        mGameActivity = activity;
    }

    /**
     * Static and given explicit arguments, so it can read only static fields; this is why
     * mDownloadListener is declared static as well.
     */
    private static TTAdConfig buildConfig(Context context, String appId, String appName) {

        // The theme and direct-download network-type numbers pass straight to the SDK;
        // mDownloadListener is registered as the global download listener and multi-process
        // support is switched off.
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .useTextureView(true) //使用TextureView控件播放视频
                .titleBarTheme(1)  //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true)//是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题
                .globalDownloadListener(mDownloadListener) //是否监听Download的下载结果
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();
    }

    /**
     * Starts a splash load into rl. The container and start time are stored first because the
     * callbacks read them, and the load uses AD_TIME_OUT, so the SDK answers with onError,
     * onTimeout or onSplashAdLoad.
     */
    protected void showSplashAd(RelativeLayout rl){
        Log.e(TAG,"今日头条 showSplashAd");
        // HEADLINE is the source label on every statistics record in this class except those of
        // the full-screen video, which use HEADLINE_VIDEO.
        BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_start,XuanleAdManager.posType_open,"");
        mSplashContainer = rl;
        startLoadSplashTime = System.currentTimeMillis();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(openId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920) //此次高宽比例为手机分辨率
                .build();
        // Created against mAppActivity, unlike every other placement here, which uses
        // mGameActivity.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mAppActivity);
        TTAdNative.SplashAdListener listener = new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.e(TAG,"开屏加载错误"+code);
                BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_fail,XuanleAdManager.posType_open,"ErrorCode="+code+":"+message);
                // Both a load error and a timeout hand the OPEN slot back to AdsManager to try the
                // next source.
                AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.OPEN);
            }

            @MainThread
            @Override
            public void onTimeout() {
                Log.e(TAG,"开屏广告加载超时");
                BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_fail,XuanleAdManager.posType_open,"timeOut");
                AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.OPEN);

            }

            @MainThread
            @Override
            public void onSplashAdLoad(final TTSplashAd ad) {
                Log.e(TAG,"今日头条 onSplashAdLoad");
                // The delay equals the load time, or zero once the load took longer than
                // AD_TIME_OUT. Loaded in 800 ms, the view is posted 800 ms later, about 1600 ms
                // after the request; loaded in 2500 ms, it is posted at once.
                long loadTime = System.currentTimeMillis()-startLoadSplashTime;
                long delay = loadTime>AD_TIME_OUT?0:loadTime;
                BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_succ,XuanleAdManager.posType_open,"");
                // Posting through the container runs showLoadedSplashAd on the main thread after the
                // computed delay.
                mSplashContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLoadedSplashAd(ad);

                    }
                },delay);
            }
        };
        ttAdNative.loadSplashAd(adSlot,listener,AD_TIME_OUT);
    }
    /**
     * Puts a loaded splash on screen. A null ad goes straight to jump with no fallback; otherwise
     * the open listener's timer is cancelled, the SDK view replaces the container's contents, and
     * the listener turns a show into success reports and a skip or countdown end into jump.
     */
    private void showLoadedSplashAd(TTSplashAd ttSplashAd) {
        if (ttSplashAd == null) {
            XuanleAdManager.mOpenAdListener.jump();
            return;
        }
        XuanleAdManager.mOpenAdListener.cancelTimer();
        View view = ttSplashAd.getSplashView();
        // Removes anything already in the container, so the splash view is its only child.
        mSplashContainer.removeAllViews();
//把SplashView 添加到ViewGroup中
        mSplashContainer.addView(view);

        ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e(TAG,"开屏广告点击");
                BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_click,XuanleAdManager.posType_open,"");

            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e(TAG,"开屏广告展示");
                BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_show,XuanleAdManager.posType_open,"");
                // Both AdsManager and the open listener learn of the show; a click only produces a
                // statistics record.
                AdsManager.getInstance().showAdSuccess(AdsManager.AD_TYPE.OPEN);
                XuanleAdManager.mOpenAdListener.showSuccess();
            }

            // A skip and the end of the countdown finish the splash the same way, through jump.
            @Override
            public void onAdSkip() {
                Log.e(TAG,"开屏广告跳过");
                XuanleAdManager.mOpenAdListener.jump();
            }

            @Override
            public void onAdTimeOver() {
                Log.e(TAG,"开屏广告倒计时结束");
                XuanleAdManager.mOpenAdListener.jump();
            }
        });


    }
    /**
     * Loads an express banner into bannerContainer, which is made visible before the load. Load
     * errors, empty results, render failures and both dislike actions clear the container through
     * headLineBannerDestroy and ask AdsManager for the next BANNER source.
     */
    protected void loadBannerAd(ViewGroup bannerContainer){
        BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_start,XuanleAdManager.posType_banner,"");

        mBannerContainer=bannerContainer;
        mBannerContainer.setVisibility(View.VISIBLE);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bannerId) //广告位id
                .setSupportDeepLink(true)

                .setAdCount(1) //请求1条广告
                .setExpressViewAcceptedSize(600, 60) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(600, 90)
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mGameActivity);
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "error code = " + code + " message : " + message);
                BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_fail,XuanleAdManager.posType_banner,"ErrorCode="+code+":"+message);
                headLineBannerDestroy();
                AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.BANNER);

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result fails like an error, so the banner chain advances.
                if (list == null || list.size() == 0) {
                    onError(-1, "no ad");
                    return;
                }

                TTNativeExpressAd ttNativeExpressAd = list.get(0);
                if (ttNativeExpressAd == null) {
                    return;
                }
                // The SDK rotates the banner content every 30 seconds (30 * 1000 ms).
                ttNativeExpressAd.setSlideIntervalTime(30 * 1000);

                // The container is cleared before rendering; the rendered view is added only in
                // onRenderSuccess.
                mBannerContainer.removeAllViews();
                // banner未在展示时才渲染
                if(!AdsManager.getInstance().isBannerShow()){
                    ttNativeExpressAd.render();
                }
                // The success record is sent even when rendering was skipped because a banner is
                // already showing.
                BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_succ,XuanleAdManager.posType_banner,"");

                ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.e(TAG, "banner广告被点击");
                        BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_click,XuanleAdManager.posType_banner,"");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.e(TAG, "banner广告展示");
                        AdsManager.getInstance().showAdSuccess(AdsManager.AD_TYPE.BANNER);
                        BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_show,XuanleAdManager.posType_banner,"");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        headLineBannerDestroy();
                        AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.BANNER);
                        BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_fail,XuanleAdManager.posType_banner,"");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Replaces any view in the container with the freshly rendered banner.
                        mBannerContainer.removeAllViews();
                        mBannerContainer.addView(view);
                    }
                });
                // Both picking a dislike reason and cancelling the dialog drop this banner and
                // move to the next source.
                ttNativeExpressAd.setDislikeCallback(mGameActivity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        headLineBannerDestroy();
                        AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.BANNER);
                    }

                    @Override
                    public void onCancel() {
                        headLineBannerDestroy();
                        AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.BANNER);
                    }
                });

            }

        });
    }

    /**
     * Loads an express interstitial from fullId. The loaded ad is stored, given its listeners and
     * rendered, and it is shown only from onRenderSuccess.
     */
    protected void showInteractionAd() {
        BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_start,XuanleAdManager.posType_full,"");

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(fullId) //广告位id
                .setSupportDeepLink(true)

                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 300) //期望「模板插屏」的view的size,单位dp
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mGameActivity);
        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "插屏 code: " + code + "  message: " + message);
                BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_fail,XuanleAdManager.posType_full,"ErrorCode="+code+":"+message);
                AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.FULL);

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result fails like an error, so the full slot moves on.
                if (ads == null || ads.size() == 0) {
                    onError(-1, "no ad");
                    return;
                }
                // mTTAd is assigned before bindAdListener and render, so onRenderSuccess shows
                // this same ad.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }

    /**
     * Attaches the interstitial's interaction listener: dismiss closes the FULL flow, show reports
     * success, and a render failure moves to the next FULL source. A download listener is added
     * only for interaction type 4.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.e(TAG, "插屏 插屏广告消失");
                XuanleAdManager.mFullAdListener.close();
            }

            @Override
            public void onAdClicked(View view, int type) {
                Log.e(TAG, "插屏 广告被点击");
                BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_click,XuanleAdManager.posType_full,"");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e(TAG, "插屏 广告被展示");
                BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_show,XuanleAdManager.posType_full,"");
                AdsManager.getInstance().showAdSuccess(AdsManager.AD_TYPE.FULL);
                XuanleAdManager.mFullAdListener.isAdTimeOut(false);
                XuanleAdManager.mFullAdListener.showSuccess();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e(TAG, "插屏 code: " + code + "  message: " + msg);
                BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_fail,XuanleAdManager.posType_full,"ErrorCode="+code+":"+msg);
                AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.FULL);

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e(TAG,"渲染成功");
                // When AdsManager.getIsTimeOut() returns true the rendered ad is not shown, and
                // nothing else is reported on that path.
                if(!AdsManager.getInstance().getIsTimeOut()){
                    mTTAd.showInteractionExpressAd(mGameActivity);
                }
            }
        });
        // 仅下载类广告需要下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        // Only onDownloadActive has a body; it sets mHasShowDownloadActive the first time it
        // fires.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }





    /**
     * Set by the express interstitial's download listener on the first active-download event.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Loads a full-screen video interstitial from fullVideoId and shows it as soon as
     * onFullScreenVideoAdLoad fires, without waiting for onFullScreenVideoCached.
     */
    protected void showFullScreenVideoAd(){
        BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE_VIDEO",XuanleAdManager.status_start,XuanleAdManager.posType_full,"");

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(fullVideoId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920) //根据广告平台选择的尺寸，传相应广告的尺寸。
                .setOrientation(1) //期望视频的播放方向
                .build();

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mGameActivity);
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, "插屏视频 code: " + code + "  message: " + msg);
                BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE_VIDEO",XuanleAdManager.status_fail,XuanleAdManager.posType_full,"ErrorCode="+code+":"+msg);
                AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.FULL);

            }

            //视频资源缓存到本地的回调
            @Override
            public void onFullScreenVideoCached() {
                Log.e(TAG, "插屏视频:  onFullScreenVideoCached");

            }
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.e(TAG, "插屏视频 type:  " + ad.getInteractionType());
                // The full listener gets isAdTimeOut(false) and isGameRequest(false) on load, the
                // same pair the native interstitial sets when its data arrives.
                XuanleAdManager.mFullAdListener.isAdTimeOut(false);
                XuanleAdManager.mFullAdListener.isGameRequest(false);
                BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE_VIDEO",XuanleAdManager.status_succ,XuanleAdManager.posType_full,"");
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.e(TAG, "插屏视频 广告被展示");
                        BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE_VIDEO",XuanleAdManager.status_show,XuanleAdManager.posType_full,"");
                        AdsManager.getInstance().showAdSuccess(AdsManager.AD_TYPE.FULL);
                        XuanleAdManager.mFullAdListener.showSuccess();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE_VIDEO",XuanleAdManager.status_click,XuanleAdManager.posType_full,"");
                    }

                    @Override
                    public void onAdClose() {
                        Log.e(TAG, "插屏视频 插屏视频广告消失");
                        XuanleAdManager.mFullAdListener.close();
                    }

                    // Skip and completion have empty bodies, so only onAdClose ends the FULL flow
                    // for this video.
                    @Override
                    public void onSkippedVideo() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }


                });
                ad.showFullScreenVideoAd(mGameActivity);
            }
        });

    }

    /**
     * Loads a rewarded video from videoId and shows it on load. isVideoSuccess is reset first, so
     * a video completed earlier cannot count; on close, the video listener gets close only if
     * onVideoComplete fired, and showFail otherwise.
     */
    protected void showRewardVideo(){
        isVideoSuccess = false;
        BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_start,XuanleAdManager.posType_video,"");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(videoId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(2) //请求广告数量
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("rewardName") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("user123")//用户id
                .setOrientation(2) //期望视频的播放方向
                .setMediaExtra("media_extra") //用户透传的信息
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mGameActivity);
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "reward error code = " + code + " -- message = " + message);
                // This failure record carries a fixed ShowFail detail rather than the SDK code and
                // message.
                BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_fail,XuanleAdManager.posType_video,"ShowFail");
                AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.VIDEO);
            }

            //视频数据加载完毕，视频缓存到本地。
            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "onRewardVideoCached == " + "缓存到本地");
            }

            //视频广告加载完成，设置监听并展示
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG, "onRewardVideoAdLoad == " + "加载完成");
                BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_succ,XuanleAdManager.posType_video,"");
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.e(TAG, "onAdShow == ");
                        BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_show,XuanleAdManager.posType_video,"");
                        AdsManager.getInstance().showAdSuccess(AdsManager.AD_TYPE.VIDEO);
                        XuanleAdManager.mVideoAdListener.showSuccess();
                        XuanleAdManager.mVideoAdListener.isAdTimeOut(false);


                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.e(TAG, "onAdVideoBarClick == ");
                        BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_click,XuanleAdManager.posType_video,"");
                    }

                    @Override
                    public void onAdClose() {
                        Log.e(TAG, "onAdClose == ");
                        // Example: closed after 10 of 30 seconds, onVideoComplete never ran, so
                        // showFail is called; watched to the end, close is called.
                        if(isVideoSuccess){
                            XuanleAdManager.mVideoAdListener.close();
                        }else{
                            XuanleAdManager.mVideoAdListener.showFail();
                        }

                    }

                    @Override
                    public void onVideoComplete() {
                        Log.e(TAG, "onVideoComplete == ");
                        isVideoSuccess = true;
                    }

                    // A playback error only logs; it neither marks success nor advances the VIDEO
                    // chain, so the result is decided at close.
                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "onVideoError == ");
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.e(TAG, "onRewardVerify == ");
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                ad.showRewardVideoAd(mGameActivity);
            }
        });
    }



    /**
     * Loads a native banner from bannerId and builds its view from R.layout.native_ad inside
     * bannerContainer. Unlike loadBannerAd, it reports showAdSuccess as soon as the view is added,
     * and again when the SDK's onAdShow fires.
     */
    protected void showNativeBanner(ViewGroup bannerContainer){

        BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_start,XuanleAdManager.posType_banner,"");
        mBannerContainer = bannerContainer;
        mBannerContainer.setVisibility(View.VISIBLE);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bannerId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 100)

                .setNativeAdType(1) //原生广告类型：banner
                .setAdCount(1) //请求1条广告
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mGameActivity);

        ttAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "error code = " + code + " message : " + message);
                BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_fail,XuanleAdManager.posType_banner,"ErrorCode="+code+":"+message);
                headLineBannerDestroy();
                AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.BANNER);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // An empty list or a null first entry is treated as no data.
                if(list == null || list.isEmpty() || list.get(0)==null){
                    BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_fail,XuanleAdManager.posType_banner,"Banner data is null="+"");
                    headLineBannerDestroy();
                    AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.BANNER);
                    return;
                }
                BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_succ,XuanleAdManager.posType_banner,"");

                // Inflated with attachToRoot false, so the view gets layout params from the
                // container but is attached only after the container is cleared.
                View adView = LayoutInflater.from(mGameActivity).inflate(R.layout.native_ad,mBannerContainer,false);
                // Drops the button of any earlier banner so the shared download listener stops
                // writing to it until setAdData assigns the new one.
                if(mCreativeButton !=null){
                    mCreativeButton = null;
                }
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(adView);
                setAdData(adView, list.get(0));
                AdsManager.getInstance().showAdSuccess(AdsManager.AD_TYPE.BANNER);



            }
        });
    }
    /**
     * Call-to-action button of the current native banner, shared with
     * mNativeBannerDownLoadListener, which writes download state to it; null until setAdData runs.
     */
    private Button mCreativeButton;
    /**
     * Fills the inflated banner: title, dislike icon, first valid image sized to the screen width,
     * icon, and button text chosen by interaction type. It then registers the whole view as the
     * click area and the button as the creative area.
     */
    private void setAdData(View adView, TTNativeAd ad) {
        TextView title = adView.findViewById(R.id.tv_native_ad_title);
        title.setText(ad.getTitle());
        ImageView dislike = adView.findViewById(R.id.img_native_dislike);

        bindDislikeAction(ad, dislike);
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageView adImg = adView.findViewById(R.id.iv_native_image);
                Glide.with(mGameActivity).load(image.getImageUrl()).into(adImg);
                ViewGroup.LayoutParams layoutParams = adImg.getLayoutParams();
                // The height keeps a 600:120 ratio to the display width: 1080 px wide gives 1080 *
                // 120 / 600 = 216 px high.
                int width = mGameActivity.getWindowManager().getDefaultDisplay().getWidth();
                layoutParams.width = width;
                layoutParams.height = width*120/600;
                adImg.setLayoutParams(layoutParams);
            }
        }
        TTImage icon = ad.getIcon();
        if (icon != null && icon.isValid()) {
            ImageView adIcon = adView.findViewById(R.id.iv_native_icon);
            Glide.with(mGameActivity).load(icon.getImageUrl()).into(adIcon);
        }
        mCreativeButton = adView.findViewById(R.id.btn_native_creative);

        //根据广告交互类型设置按钮文案
        int interactionType = ad.getInteractionType();
        // Type 4 gets a download listener that keeps the button text in step with the download;
        // types 5, 3 and 2 get fixed labels; any other value shows a toast and leaves the layout's
        // own button text.
        switch (interactionType) {
            case 4:

                ad.setActivityForDownloadApp(mGameActivity);
                ad.setDownloadListener(mNativeBannerDownLoadListener); //注册下载监听器
                break;
            case 5:
                mCreativeButton.setText("立即拨打");
                break;
            case 3:
            case 2:
                mCreativeButton.setText("查看详情");
                break;
            default:
                Toast.makeText(mGameActivity, "交互类型异常", Toast.LENGTH_SHORT).show();
        }

        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adView);

        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(mCreativeButton);
        ad.registerViewForInteraction((ViewGroup) adView, clickViewList, creativeViewList, dislike, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    Log.e(TAG, "banner广告被点击");
                    BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_click,XuanleAdManager.posType_banner,"");
                }

            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    Log.e(TAG, "banner被创意按钮被点击");
                    BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_click,XuanleAdManager.posType_banner,"");
                }

            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    AdsManager.getInstance().showAdSuccess(AdsManager.AD_TYPE.BANNER);
                    BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_show,XuanleAdManager.posType_banner,"");

                }
            }
        });
    }
    /**
     * Banner dislike: tapping the dislike view opens the SDK dialog, and choosing a reason or
     * cancelling removes the banner and moves to the next BANNER source. When the SDK returns no
     * dialog, taps do nothing.
     */
    private void bindDislikeAction(TTNativeAd ad, View dislikeView) {
        final TTAdDislike ttAdDislike = ad.getDislikeDialog(mGameActivity);
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    headLineBannerDestroy();
                    AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.BANNER);
                }

                @Override
                public void onCancel() {
                    headLineBannerDestroy();
                    AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.BANNER);
                }
            });
        }
        dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ttAdDislike != null) {
                    ttAdDislike.showDislikeDialog();
                }
            }
        });
    }
    /**
     * A single final listener shared by every native banner; each callback checks mCreativeButton
     * for null because it is cleared between banners and unset before the first one.
     */
    private final TTAppDownloadListener mNativeBannerDownLoadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            if (mCreativeButton != null) {
                mCreativeButton.setText("开始下载");
            }
        }
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                // A non-positive total shows 0 instead of dividing by it; otherwise the percent is
                // truncated, for example 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
                if (totalBytes <= 0L) {
                    mCreativeButton.setText("下载中 percent: 0");
                } else {
                    mCreativeButton.setText("下载中 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }
        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            // Same percent rule as onDownloadActive.
            if (mCreativeButton != null) {
                if (totalBytes <= 0L) {
                    mCreativeButton.setText("下载暂停 percent: 0");
                } else {
                    mCreativeButton.setText("下载暂停 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }
        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("重新下载");
            }
        }
        @Override
        public void onInstalled(String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("点击打开");
            }
        }
        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("点击安装");
            }

        }
    };

    /**
     * Dialog state for the native interstitial, rebuilt by each showAd(TTNativeAd) call and read
     * by the close, dislike, interaction and image callbacks, so only the latest ad's dialog is
     * reachable.
     */
    private Dialog mAdDialog;
    /**
     * Glide manager created in showAd and reused by loadAdImage for both image loads.
     */
    private RequestManager mRequestManager;
    /**
     * 根布局
     */
    private ViewGroup mRootView;
    /**
     * 广告图片
     */
    private ImageView mAdImageView;
    /**
     * 关闭图标
     */
    private ImageView mCloseImageView;
    /**
     * 不感兴趣
     */
    private TextView mDislikeView;
    /**
     * Loads a native interstitial from fullId and, when data arrives, builds a dialog for the
     * first ad via showAd; the dialog appears only after its image has loaded.
     */
    protected void showNativeFull(){
        BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_start,XuanleAdManager.posType_full,"");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(fullId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)

                .setNativeAdType(2) //原生广告类型：插屏

                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mGameActivity);
        ttAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "插屏 code: " + code + "  message: " + message);
                BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_fail,XuanleAdManager.posType_full,"ErrorCode="+code+":"+message);
                AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.FULL);

            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {

                // An empty list or a null first ad reports no data and moves the full slot to the
                // next source without creating a dialog.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_fail,XuanleAdManager.posType_full,"onNativeAdLoad ,no data");
                    AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.FULL);

                    return;
                }
                XuanleAdManager.mFullAdListener.isAdTimeOut(false);
                XuanleAdManager.mFullAdListener.isGameRequest(false);
                BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_succ,XuanleAdManager.posType_full,"");


                 showAd(list.get(0));
            }
        });
    }
    /**
     * Builds the dialog but does not show it. It is not cancelable, so only the close icon, a
     * dislike pick or an ad click dismiss it. Each bind step needs the views looked up before it,
     * and loadAdImage runs last because it opens the dialog.
     */
    private void showAd(TTNativeAd ad) {
        mAdDialog = new Dialog(mGameActivity, R.style.native_insert_dialog);
        mAdDialog.setCancelable(false);
        mAdDialog.setContentView(R.layout.native_insert_ad_layout);
        mRootView = mAdDialog.findViewById(R.id.native_insert_ad_root);

        mAdImageView = mAdDialog.findViewById(R.id.native_insert_ad_img);
        // Bounds the image between a third of the screen width and the full width: at 1080 px the
        // minimum is 360 x 360 px and the maximum width is 1080 px; without display metrics every
        // bound stays 0.
        DisplayMetrics dm = mGameActivity.getResources().getDisplayMetrics();
        int clientWidth = 0;
        if (dm != null) {
            clientWidth = dm.widthPixels;
        }
        int minWidth = clientWidth / 3;
        mAdImageView.setMaxWidth(clientWidth);
        mAdImageView.setMinimumWidth(minWidth);
        mAdImageView.setMinimumHeight(minWidth);

        mCloseImageView = mAdDialog.findViewById(R.id.native_insert_close_icon_img);
        mDislikeView = mAdDialog.findViewById(R.id.native_insert_dislike_text);

        ImageView logoImg = mAdDialog.findViewById(R.id.native_insert_ad_logo);
        // The SDK logo is a Bitmap, so it is compressed to PNG bytes that Glide can load into
        // logoImg.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // mRequestManager is set first, and loadAdImage uses it afterwards. Failures while
            // compressing the logo are swallowed, so the logo can be missing while the ad still
            // shows.
            mRequestManager = Glide.with(mGameActivity);
            ad.getAdLogo().compress(Bitmap.CompressFormat.PNG, 100, baos);
            mRequestManager.asBitmap().load(baos.toByteArray()).into(logoImg);

        } catch (Exception e) {
        } finally {
            try {
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bindCloseAction();

        bindDislikeAction(ad);

        bindViewInteraction(ad);

        loadAdImage(ad);
    }
    /**
     * The close icon dismisses the dialog and tells the full listener it closed.
     */
    private void bindCloseAction() {
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdDialog.dismiss();
                XuanleAdManager.mFullAdListener.close();
            }
        });
    }
    /**
     * Dialog version of the dislike binding: choosing a reason dismisses the dialog and closes the
     * FULL flow, while cancelling leaves the dialog up; unlike the banner version, it never calls
     * nextAds.
     */
    private void bindDislikeAction(TTNativeAd ad) {
        final TTAdDislike ttAdDislike = ad.getDislikeDialog(mGameActivity);
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    mAdDialog.dismiss();
                    XuanleAdManager.mFullAdListener.close();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        mDislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ttAdDislike != null) {
                    ttAdDislike.showDislikeDialog();
                }
            }
        });
    }
    /**
     * Registers the ad image as both the click view and the creative view; either click callback
     * records a click, dismisses the dialog and closes the FULL flow.
     */
    private void bindViewInteraction(TTNativeAd ad) {

        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(mAdImageView);

        List<View> creativeViewList = new ArrayList<>();

        creativeViewList.add(mAdImageView);
        //注册View
        ad.registerViewForInteraction(mRootView, clickViewList, creativeViewList, mDislikeView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                if (ttNativeAd != null) {
                    Log.e(TAG,"插屏 被点击");
                    BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_click,XuanleAdManager.posType_full,"");
                }
                mAdDialog.dismiss();
                XuanleAdManager.mFullAdListener.close();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                if (ttNativeAd != null) {
                    Log.e(TAG,"被创意按钮被点击");
                    BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_click,XuanleAdManager.posType_full,"");
                }
                mAdDialog.dismiss();
                XuanleAdManager.mFullAdListener.close();

            }

            // Success reaches AdsManager and the full listener here, on show, not when the load
            // succeeds.
            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                if (ttNativeAd != null) {
                    Log.e(TAG,"插屏 广告被展示");
                    BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_show,XuanleAdManager.posType_full,"");
                    AdsManager.getInstance().showAdSuccess(AdsManager.AD_TYPE.FULL);
                    XuanleAdManager.mFullAdListener.showSuccess();
                }
            }
        });
    }
    /**
     * Two Glide loads use the same first image: the first fills mAdImageView directly, and the
     * second, into a SimpleTarget, sets the drawable again and only then opens the dialog.
     */
    private void loadAdImage(TTNativeAd ad) {
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                mRequestManager.load(image.getImageUrl()).into(mAdImageView);
            }
        } else {
            // Without an image there is nothing to show: the full slot moves to the next source.
            BusinessSystem.adStatistics(XuanleAdManager.jxmId,"HEADLINE",XuanleAdManager.status_fail,XuanleAdManager.posType_full,"no image");
            AdsManager.getInstance().nextAds(AdsManager.AD_TYPE.FULL);
            return;
        }
        // This reads the first image again without the image checks above, and its URL drives the
        // load that opens the dialog.
        TTImage image = ad.getImageList().get(0);
        String imageUrl = image.getImageUrl();
        // 图片加载完成后再展示插屏弹窗
        mRequestManager.load(imageUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                // mAdImageView is replaced by each new dialog, so a late result lands in the
                // current dialog's image view and opens the current dialog.
                if (mAdImageView != null) {
                    mAdImageView.setImageDrawable(drawable);
                    showAd();
                }

            }
        });
    }
    /**
     * Opens the dialog built by showAd(TTNativeAd). Glide delivers onResourceReady on the main
     * thread, so the path from loadAdImage passes the check; a caller on any other thread gets an
     * IllegalStateException.
     */
    private void showAd() {
        //子线程不可以show出来
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("不能在子线程调用 TTInteractionAd.showInteractionAd");
        }

        mAdDialog.show();
    }



    /**
     * Ends the splash flow through the open listener's jump whenever ttOnStop has run at some
     * earlier point.
     */
    protected void ttOnResume() {
        if (mForceGoMain) {
            XuanleAdManager.mOpenAdListener.jump();
        }
    }

    /**
     * Only sets the flag; the jump itself waits for the following ttOnResume.
     */
    protected void ttOnStop() {
        mForceGoMain = true;
    }

    /**
     * Called by every banner failure and dislike path in both banner forms. It tolerates a null
     * container, so it can run before any banner has loaded, and it always clears AdsManager's
     * banner-shown flag.
     */
    protected void headLineBannerDestroy(){

        if(mBannerContainer!=null){
            mBannerContainer.removeAllViews();
        }
        AdsManager.getInstance().setIsBannerShow(false);
    }



    /**
     * Static so that the static buildConfig can register it; every callback body is empty.
     */
    private static TTGlobalAppDownloadListener mDownloadListener = new TTGlobalAppDownloadListener() {
        @Override
        public void onDownloadActive(TTAppDownloadInfo ttAppDownloadInfo) {
        }

        @Override
        public void onDownloadPaused(TTAppDownloadInfo ttAppDownloadInfo) {
        }

        @Override
        public void onDownloadFailed(TTAppDownloadInfo ttAppDownloadInfo) {
        }

        @Override
        public void onInstalled(String fileName, String appName, long totalSize, int percent) {

        }

        @Override
        public void onDownloadFinished(TTAppDownloadInfo ttAppDownloadInfo) {
        }
    };
}
