/*
 * Dispatches splash, banner, interstitial and rewarded-video requests to up to three channel
 * managers (TencentADManager, TTADManager, MaiYouAdManager) and forwards lifecycle events to them.
 * initWithApplication records which channels appear in the config map, and initWithAppActivity and
 * initWithGameActivity then set up only the enabled ones, so that order is required. Each show
 * method asks AdsManager for the current ad tag, maps it through SelectAdUtil to a channel type,
 * and calls that channel. For splash and banner, a disabled channel makes AdsManager advance via
 * nextAds. All state lives in one shared instance plus static fields read by other classes.
 */
package com.game.zw.ads;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.zw.listener.FullAdListener;
import com.game.zw.listener.OpenAdListener;
import com.game.zw.listener.VideoAdListener;
import com.game.zw.pay.PayUtils;
import com.game.zw.util.OAIDHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/*
 * 广告调度单例，按配置把开屏、横幅、插屏、视频分发给各渠道SDK
 */
public class XuanleAdManager {

    /**
     * Created on first getInstance call and reused for the life of the process.
     */
    private static XuanleAdManager mInstance;

    /**
     * Set by initWithAppActivity and used as the context for the random splash choice in showOpen.
     */
    private Activity mAppActivity;

    /**
     * Set by initWithGameActivity; isLandscape, the random banner and interstitial choice, and
     * showTestAd all depend on it being set first.
     */
    private Activity mGameActivity;


    /**
     * True between onGamePause and onGameResume.
     */
    public boolean gamePause = false;

    /**
     * Overwritten with the token passed to showRewardVideo each time a video is requested.
     */
    public static String mDeviceId = "";
    private Application mAppContext;

    /**
     * Holds the id passed to initWithAppActivity.
     */
    protected static String jxmId = "";


    public static int gameId = 0;

    /**
     * The status_* values 0 to 4 are indexes into the five-slot t_* counter arrays below.
     */
    public static int status_start = 0;
    public static int status_succ = 1;
    public static int status_fail = 2;
    public static int status_show = 3;
    public static int status_click = 4;

    /**
     * Position-type codes, one for each ad format.
     */
    public static int posType_open = 1;//1-开屏，2-横幅，3-插屏，4-视频
    public static int posType_banner = 2;
    public static int posType_full = 3;
    public static int posType_video = 4;

    /**
     * Per-format counters indexed by the status_* constants. showTestAd reads four of the five
     * slots.
     */
    public int[] t_open = {0, 0, 0, 0, 0};
    public int[] t_banner = {0, 0, 0, 0, 0};
    public int[] t_full = {0, 0, 0, 0, 0};
    public int[] t_video = {0, 0, 0, 0, 0};


    /**
     * Key names shared with the channel managers for reading ids out of each channel's config map.
     */
    public static String key_appId = "appId";
    public static String key_openId = "openId";
    public static String key_bannerId = "bannerId";
    public static String key_videoId = "videoId";
    public static String key_fullId = "fullId";
    public static String key_fullVideoId = "fullVideoId";
    public static String key_channel = "appChannel";
    public static String key_fileprovider = "fileprovider";


    public static String key_appKey = "appKey";
    public static String key_appName = "appName";

    private ViewGroup mBannerView;

    private ViewGroup mFoxBannerView;

    // 渠道开关：0-腾讯，1-头条，10-麦游
    private Map<Integer, Boolean> adSwitchMap;

    /**
     * Set by showBanner and showFull from their arguments, so the channel managers can read the
     * latest choice.
     */
    protected static boolean isUnifiedBanner = false;

    protected static boolean isUnifiedInterstitial = false;

    protected static int bannerType;

    /**
     * Static listeners: showOpen calls mOpenAdListener.jump() when no splash type matches, so it
     * must be set before showOpen.
     */
    public static OpenAdListener mOpenAdListener;

    public static FullAdListener mFullAdListener;

    public static VideoAdListener mVideoAdListener;

    /**
     * Lazily creates the single instance and gives it an empty switch map.
     */
    public static XuanleAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new XuanleAdManager();
            // The map is created only here, once, and is cleared and refilled by every
            // initWithApplication call.
            mInstance.adSwitchMap = new HashMap<>();
        }
        return mInstance;
    }

    public ViewGroup getBannerView() {
        return mBannerView;
    }

    /**
     * Reads the game activity's current orientation, so initWithGameActivity must have run.
     */
    protected boolean isLandscape() {
        if (mGameActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            return true;
        } else {
            //竖屏
            return false;
        }
    }

    /**
     * 初始化相关内容
     *
     * @param context application
     */
    public void initWithApplication(Application context, int gid, Map<String, Map> map) {
        // Must run before both activity inits, because they read adSwitchMap and unboxing an
        // absent switch would fail.
        mAppContext = context;
        gameId = gid;

        //获取包名
        String packageName = context.getPackageName();
        //获取进程名
        String processName = getProcessName(Process.myPid());
        final CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash reports upload only from the main process, i.e. when the process name equals the
        // package name or cannot be read; a process named "pkg:remote" does not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true, strategy);

        OAIDHelper.getInstance().onCreate(context);//获取oaid设备id

        AdsManager.getInstance().initWithApplication(context);

        // Cleared so that a second initialisation keeps no switch from an earlier config.
        adSwitchMap.clear();

        // A channel is enabled only if its key is present in the config map; its sub-map is handed
        // to that channel manager's own init.
        if (map.containsKey(SelectAdUtil.CH_TENCENT)) {
            Map tencentMap = map.get(SelectAdUtil.CH_TENCENT);
            adSwitchMap.put(SelectAdUtil.CHANNEL_TENCENT, true);
            TencentADManager.getInstance().initWithApplication(context, tencentMap);
        } else {
            adSwitchMap.put(SelectAdUtil.CHANNEL_TENCENT, false);
        }

        if (map.containsKey(SelectAdUtil.CH_HEADLINE)) {
            Map headlineMap = map.get(SelectAdUtil.CH_HEADLINE);
            adSwitchMap.put(SelectAdUtil.CHANNEL_HEADLINE, true);
            TTADManager.getInstance().initWithApplication(context, headlineMap);
        } else {
            adSwitchMap.put(SelectAdUtil.CHANNEL_HEADLINE, false);
        }

        if (map.containsKey(SelectAdUtil.CH_MY)) {
            Map myMap = map.get(SelectAdUtil.CH_MY);
            adSwitchMap.put(SelectAdUtil.CHANNEL_MY, true);
            MaiYouAdManager.getInstance().initWithApplication(context, myMap);
        } else {
            adSwitchMap.put(SelectAdUtil.CHANNEL_MY, false);
        }
    }

    /**
     * @param activity activity
     * @param jxmid    jxmid
     */
    public void initWithAppActivity(Activity activity, String jxmid, Class orderClazz) {
        // Only channels switched on in initWithApplication get the activity.
        jxmId = jxmid;
        mAppActivity = activity;

        AdsManager.getInstance().initWithAppActivity(activity);

        if (adSwitchMap.get(SelectAdUtil.CHANNEL_TENCENT)) {
            TencentADManager.getInstance().initWithAppActivity(activity);
        }

        if (adSwitchMap.get(SelectAdUtil.CHANNEL_HEADLINE)) {
            TTADManager.getInstance().initWithAppActivity(activity);
        }

        if (adSwitchMap.get(SelectAdUtil.CHANNEL_MY)) {
            MaiYouAdManager.getInstance().initWithAppActivity(activity);
        }
    }

    /**
     * Keeps both banner containers for showBanner and destoryAds, then initialises enabled
     * channels, lifecycle tracking and payment with the game activity.
     */
    public void initWithGameActivity(Activity activity, ViewGroup bannerView, ViewGroup foxbannerView) {
        mGameActivity = activity;
        AdsManager.getInstance().initWithGameActivity(activity);
        mBannerView = bannerView;
        mFoxBannerView = foxbannerView;
        if (adSwitchMap.get(SelectAdUtil.CHANNEL_TENCENT)) {
            TencentADManager.getInstance().initWithGameActivity(activity);
        }

        if (adSwitchMap.get(SelectAdUtil.CHANNEL_HEADLINE)) {
            TTADManager.getInstance().initWithGameActivity(activity);
        }

        if (adSwitchMap.get(SelectAdUtil.CHANNEL_MY)) {
            MaiYouAdManager.getInstance().initWithGameActivity(activity);
        }

        ActivityLifeUtils.getInstance().initWithGameActivity(activity);

        PayUtils.getInstance().initWithGameActivity(activity);
    }

    public void setOpenAdListener(OpenAdListener listener) {
        mOpenAdListener = listener;
    }

    public void setFullAdListener(FullAdListener listener) {
        mFullAdListener = listener;
    }

    public void setRewardAdListener(VideoAdListener listener) {
        mVideoAdListener = listener;

    }


    /**
     * The type comes from AdsManager's current splash tag. Only an unknown tag falls back to
     * SelectAdUtil.DecideRandomAdType over SPLASH_KEYS, using the "Splash_Id" and "last_splash_id"
     * keys. If the chosen channel is switched off, nextAds moves AdsManager to the next splash
     * entry instead of showing anything; any other type skips the splash through the listener.
     */
    public void showOpen(RelativeLayout rl, TextView view) {

        int type = SelectAdUtil.GetSplashAdIdByTag(getInstance().currentAd(AdsManager.AD_TYPE.OPEN));

        if (type == SelectAdUtil.AD_UNKNOW)
            type = SelectAdUtil.DecideRandomAdType(mAppActivity, "Splash_Id", "last_splash_id", SelectAdUtil.SPLASH_KEYS);

        switch (type) {
            case SelectAdUtil.AD_SPLASH_TENCENT://腾讯SDK
                if (adSwitchMap.get(SelectAdUtil.CHANNEL_TENCENT)) {
                    TencentADManager.getInstance().showSplashAd(rl, view);

                } else {
                    nextAds(AdsManager.AD_TYPE.OPEN);
                }
                break;
            case SelectAdUtil.AD_SPLASH_HEADLINE://头条
                if (adSwitchMap.get(SelectAdUtil.CHANNEL_HEADLINE)) {
                    TTADManager.getInstance().showSplashAd(rl);
                } else {
                    nextAds(AdsManager.AD_TYPE.OPEN);
                }
                break;
            case SelectAdUtil.AD_SPLASH_MY:
                if (adSwitchMap.get(SelectAdUtil.CHANNEL_MY)) {
                    MaiYouAdManager.getInstance().showSplashAd(rl);
                } else {
                    nextAds(AdsManager.AD_TYPE.OPEN);
                }
                break;
            default://没有可用广告，直接跳过
                mOpenAdListener.jump();
                break;
        }
    }


    /**
     * 展示广告
     */
    public void showBanner(boolean unifiedBanner, int bType) {
        // Marks the banner as wanted in AdsManager before a channel is picked.
        AdsManager.getInstance().isShowBanner = true;

        isUnifiedBanner = unifiedBanner;
        bannerType = bType;

        startShowBanner();

        int type = SelectAdUtil.GetBannerAdIdByTag(getInstance().currentAd(AdsManager.AD_TYPE.BANNER));

        if (type == SelectAdUtil.AD_UNKNOW)
            type = SelectAdUtil.DecideRandomAdType(mGameActivity, "Banner_Id", "last_banner_id", SelectAdUtil.BANNER_KEYS);


        // The container must already sit inside a RelativeLayout, since its params are cast to
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams bparams = (RelativeLayout.LayoutParams) mBannerView.getLayoutParams();

        // bType 1 aligns the banner to the parent's top, and any other value to the bottom.
        // The other alignment is taken off, since the params keep the rules of earlier calls.
        int bAlign = bType == 1 ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM;
        bparams.removeRule(bType == 1 ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
        bparams.addRule(bAlign);
        switch (type) {
            case SelectAdUtil.AD_BANNER_TENCENT://腾讯SDK

                if (adSwitchMap.get(SelectAdUtil.CHANNEL_TENCENT)) {
                    // Orientation is read from the application context here, not from the game
                    // activity.
                    boolean isLand = mAppContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

                    // Landscape keeps the raw 720x100 size. Portrait scales it by screen width,
                    // e.g. a 1080-pixel-wide screen gives 1080x150.
                    int bwidth = isLand ? 720 : transformByWidth(720);
                    int bHeight = isLand ? 100 : transformByWidth(100);

                    // This channel receives the size and alignment as arguments, while the other
                    // two get them written into the container's params.
                    TencentADManager.getInstance().showUnifiedBanner(mBannerView, bwidth, bHeight, bAlign);
                } else {
                    nextAds(AdsManager.AD_TYPE.BANNER);
                }
                break;
            case SelectAdUtil.AD_BANNER_HEADLINE:
                if (adSwitchMap.get(SelectAdUtil.CHANNEL_HEADLINE)) {
                    // Sizes the container itself to the width-scaled 720x100 design before
                    // loading.
                    bparams.width = transformByWidth(720);
                    bparams.height = transformByWidth(100);

                    mBannerView.setLayoutParams(bparams);
                    TTADManager.getInstance().loadBannerAd(mBannerView);
                } else {
                    nextAds(AdsManager.AD_TYPE.BANNER);
                }
                break;
            case SelectAdUtil.AD_BANNER_MY:
                if (adSwitchMap.get(SelectAdUtil.CHANNEL_MY)) {
                    bparams.width = transformByWidth(720);
                    bparams.height = transformByWidth(100);
                    mBannerView.setLayoutParams(bparams);
                    MaiYouAdManager.getInstance().showBannerAd(mBannerView);
                } else {
                    nextAds(AdsManager.AD_TYPE.BANNER);
                }

            default:
                break;
        }
    }


    /**
     * The random fallback uses FULL_KEYS with the "Video_Id" and "last_video_id" keys. A matched
     * channel that is switched off returns without calling nextAds; only an unmatched type calls
     * nextAds for FULL.
     */
    public void showFull(boolean uInter) {

        isUnifiedInterstitial = uInter;

        int type = SelectAdUtil.GetFullAdIdByTag(currentAd(AdsManager.AD_TYPE.FULL));

        if (type == SelectAdUtil.AD_UNKNOW)
            type = SelectAdUtil.DecideRandomAdType(mGameActivity, "Video_Id", "last_video_id", SelectAdUtil.FULL_KEYS);

        switch (type) {
            case SelectAdUtil.AD_FULL_TENCENT://腾讯SDK
                if (adSwitchMap.get(SelectAdUtil.CHANNEL_TENCENT)) {
                    TencentADManager.getInstance().loadUnifiedInterstitialAd();
                }
                break;
            case SelectAdUtil.AD_FULL_HEADLINE://头条
                if (adSwitchMap.get(SelectAdUtil.CHANNEL_HEADLINE)) {

                    TTADManager.getInstance().showInteractionAd();
                }
                break;
            case SelectAdUtil.AD_FULL_MY:
                if (adSwitchMap.get(SelectAdUtil.CHANNEL_MY)) {
                    MaiYouAdManager.getInstance().showInteractionAd();
                }
                break;
            default:
                nextAds(AdsManager.AD_TYPE.FULL);
                break;
        }
    }

    public void showVideo() {

    }

    /**
     * 展示广告
     */
    public void showRewardVideo(String xlToken) {
        // Unlike the other formats, an unknown video tag has no random fallback and nothing is
        // shown.
        XuanleAdManager.mDeviceId = xlToken;
        String shouldShowType = getInstance().currentAd(AdsManager.AD_TYPE.VIDEO);
        Log.e("Xuanle", "now Video = " + shouldShowType);
        int type = SelectAdUtil.GetVideoAdIdByTag(shouldShowType);
        switch (type) {
            case SelectAdUtil.AD_VIDEO_TENCENT://腾讯SDK
                if (adSwitchMap.get(SelectAdUtil.CHANNEL_TENCENT)) {
                    TencentADManager.getInstance().showRewardVideo();
                }
                break;
            case SelectAdUtil.AD_VIDEO_HEADLINE://头条
                if (adSwitchMap.get(SelectAdUtil.CHANNEL_HEADLINE)) {
                    TTADManager.getInstance().showRewardVideo();
                }
                break;
            case SelectAdUtil.AD_VIDEO_MY:
                if (adSwitchMap.get(SelectAdUtil.CHANNEL_MY)) {
                    MaiYouAdManager.getInstance().showRewardVideo();
                }
                break;
            default:
                break;
        }

    }


    public void onAppPause() {
    }

    /**
     * Forwarded to TTADManager whether or not that channel was enabled in the config.
     */
    public void onAppResume() {
        TTADManager.getInstance().ttOnResume();
    }

    public void onAppStop() {
        TTADManager.getInstance().ttOnStop();
    }


    public void onAppDestroy() {
    }

    /**
     * Clears the pause flag and resumes lifecycle tracking.
     */
    public void onGameResume() {
        gamePause = false;
        ActivityLifeUtils.getInstance().onResume();
    }

    public void onGamePause() {
        gamePause = true;
    }

    public void onGameStop() {
        ActivityLifeUtils.getInstance().onStop();
    }

    /**
     * AdsManager is torn down first, then the banner views and channel banners are released.
     */
    public void onGameDestroy() {
        AdsManager.getInstance().onDestory();
        destoryAds();
    }

    /**
     * Returns AdsManager's tag for the current ad of the given type, which the SelectAdUtil
     * lookups map to a channel type.
     */
    private String currentAd(AdsManager.AD_TYPE type) {
        return AdsManager.getInstance().currentAd(type);
    }

    private void startShowBanner() {
        AdsManager.getInstance().startShowBanner();
    }

    /**
     * Empties the main banner container and hides the second one if present, then calls both
     * channels' banner destroy regardless of the switches.
     */
    protected void destoryAds() {
        Log.e("Xuanle", "destoryAds");
        if (mBannerView != null)
            mBannerView.removeAllViews();

        if (mFoxBannerView != null)
            mFoxBannerView.setVisibility(View.INVISIBLE);
        TencentADManager.getInstance().tencentBannerDestroy();
        TTADManager.getInstance().headLineBannerDestroy();

    }

    /**
     * Moves AdsManager on to the next configured ad of this type; showOpen and showBanner use it
     * when the selected channel is disabled.
     */
    public void nextAds(AdsManager.AD_TYPE type) {
        AdsManager.getInstance().nextAds(type);
    }


    /**
     * @param isTimeOut 广告超时
     */
    public void setIsTimeOut(boolean isTimeOut) {
        // Forwards the timeout state to AdsManager.
        AdsManager.getInstance().setIsTimeOut(isTimeOut);
    }

    /**
     * @param isAdVideoTimeOut 视频广告超时
     */
    public void setIsVideoTimeOut(boolean isAdVideoTimeOut) {
        AdsManager.getInstance().setIsVideoTimeOut(isAdVideoTimeOut);
    }

    /**
     * The ad-state string is handed unchanged to AdsManager.
     */
    public void initAds(String adState) {
        AdsManager.getInstance().initAds(adState);
    }

    // 按720设计宽度换算成当前屏幕像素
    private int transformByWidth(int dps) {
        // Without an application context the value is returned unscaled.
        if (mAppContext == null) {
            return dps;
        } else {
            // Scale is screen width over the 720-pixel design width; 0.5 rounds to nearest, e.g.
            // width 1440 gives scale 2 and 100 becomes 200.
            float scale = (float) mAppContext.getResources().getDisplayMetrics().widthPixels / 720;
            return (int) (dps * scale + 0.5f);
        }
    }


    /**
     * Reads the process name from /proc/<pid>/cmdline; returns null on any error so the caller
     * treats it as the main process.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim also strips the NUL characters that pad cmdline, since they sort below the
                // space character.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Builds a summary of request, success, show and failure counts for all four formats and shows
     * it as a long toast on the UI thread, which Toast requires.
     */
    public void showTestAd() {
        mGameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The click counters (status_click) are not part of this text.
                String str = "开屏请求：" + t_open[status_start] + " -- 开屏请求成功：" + t_open[status_succ]
                        + " -- 开屏展示成功：" + t_open[status_show] + " -- 开屏失败：" + t_open[status_fail]
                        + "-- Banner请求：" + t_banner[status_start] + " -- Banner请求成功：" + t_banner[status_succ]
                        + " -- Banner展示成功：" + t_banner[status_show] + " -- Banner失败：" + t_banner[status_fail]
                        + "-- 插屏请求：" + t_full[status_start] + " -- 插屏请求成功：" + t_full[status_succ]
                        + " -- 插屏展示成功：" + t_full[status_show] + " -- 插屏失败：" + t_full[status_fail]
                        + "-- 视频请求：" + t_video[status_start] + " -- 视频请求成功：" + t_video[status_succ]
                        + " -- 视频展示成功：" + t_video[status_show] + " -- 视频失败：" + t_video[status_fail];
                Toast.makeText(mGameActivity, str, Toast.LENGTH_LONG).show();
            }
        });
    }

}
