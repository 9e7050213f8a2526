/*
 * Rotates through comma-separated lists of ad slot ids for four ad types and remembers where each
 * rotation stands. currentAd returns the id at the current index. nextAds handles a failed show:
 * it advances the index and either retries, waits or reports failure through XuanleAdManager's
 * listeners. showAdSuccess saves the index of the id that worked and moves on as each type
 * requires. initAds(String) loads the lists and restores the saved indices; it reads mAppActivity,
 * so initWithApplication and initWithAppActivity must be called before it. One shared instance
 * comes from getInstance.
 */
package com.game.zw.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsManager {
    private static AdsManager mInstance;

    private static String TAG = "AdsMannger";

    private Application mApplication;

    private Activity mAppActivity;

    private Timer mTimer;// 计时器
    private TimerTask mTimerTask;

    private static int periodTime = 2000; // 刷新每次时间间隔

    /**
     * Banner reload interval in milliseconds. initAds(String) overwrites it from "refreshtime",
     * which is given in minutes.
     */
    private static long RELOADBANNER = 5 * 60 * 1000;

    private long showBannerSuccTime = 0;//记录上一次成功展示banner的时间

    private boolean isBannerShow=false;

    private boolean isTimeOut = false;// 全屏广告是否超时

    private boolean isVideoTimeOut = false;// 激励视频超时

    /**
     * Set to the package name in initWithApplication and joined with "all_Ad_id" to name the
     * preference file that holds the saved indices.
     */
    private String fileName = "";// 存储每个渠道包下展位轮询的ID文件夹名称

    //本地数据
    //========================= Ads ===========================
    private String[] openAds;
    /**
     * Each list comes from a set*Ads method, or lazily from the mAd_* defaults through initAds(),
     * and its index field wraps to 0 when it reaches the list's length.
     */
    private String[] bannerAds;
    private String[] fullAds;
    private String[] videoAds;

    //开屏广告
    private int openTimes = 0;
    //banner广告
    private int bannerTimes = 0;
    //全屏广告
    private int fullTimes = 0;
    //激励视频
    private int videoTimes = 0;

    //拉取下来的广告ID
    private String mAd_OpenAds = "SPLASH_HEADLINE";
    /**
     * Defaults used when no list has been set. Each holds a single id, so splitting it gives a
     * one-element array.
     */
    private String mAd_FullAds = "FULL_HEADLINE";
    private String mAd_BannerAds = "BANNER_HEADLINE";
    private String mAd_VideoAds = "VIDEO_HEADLINE";

    /**
     * Current position in each list. nextAds and showAdSuccess advance it, and initLocalAdIdx
     * restores it at startup.
     */
    protected int openIdx = 0;
    protected int fullIdx = 0;
    protected int bannerIdx = 0;
    protected int videoIdx = 0;

    public static AdsManager getInstance() {
        if (mInstance == null) {
            mInstance = new AdsManager();
        }
        return mInstance;
    }

    protected void initWithApplication(Application app) {
        mApplication = app;

        fileName = mApplication.getPackageName();
        Log.e("FileName",fileName);
    }

    protected void initWithAppActivity(Activity activity) {
        mAppActivity = activity;
    }

    protected void initWithGameActivity(Activity activity) {
        // The activity argument is ignored; the method only stamps showBannerSuccTime.
        showBannerSuccTime=System.currentTimeMillis();
    }


    /**
     * @param type
     * @return
     * @Title: nextAds
     * @Description: 展示失败自动切换下一个ID
     */
    protected String nextAds(AD_TYPE type) {
        // Every path returns "". The work is done through the index and counter changes and the
        // follow-up call to XuanleAdManager.
        switch (type) {
            case OPEN:
                // openTimes counts open failures. Once it exceeds the list length, the method
                // returns before asking the splash listener to reload. With 2 ids, failures 1 and
                // 2 reload and failure 3 stops.
                openTimes++;
                Log.e(TAG, "Open 1 Fail = " + openAds[openIdx]);
                openIdx++;
                if(openIdx>=openAds.length){
                    openIdx=0;
                    Log.e(TAG, "All Open Fail= ");
                }

                if (openTimes > openAds.length) {
                    return "";
                }
                Log.e(TAG, "Open Times = " + openTimes);
                XuanleAdManager.mOpenAdListener.resetSplashAdLoad();
                break;
            case FULL:
                Log.e(TAG, "Full 1 Fail = " + fullAds[fullIdx]);
                // showAdSuccess(FULL) sets isTimeOut to true, so while it holds, a failure here
                // returns with no retry and no change to the counters.
                if (isTimeOut) {
                    return "";
                }

                Log.e(TAG, "next isTimeOut = false ======");
                fullTimes++;
                fullIdx++;
                XuanleAdManager.mFullAdListener.isGameRequest(false);
                if(fullIdx>=fullAds.length){
                    fullIdx=0;
                    Log.e(TAG, "All Full Fail= ");
                }


                Log.e(TAG, "fullTimes =======fullTimes = " + fullTimes);
                Log.e(TAG, "fullAds =======fullAds.length = " + fullAds.length);
                // fullTimes counts consecutive failures. Reaching the list length resets it and
                // reports showFail; below that, showFull tries the next id. With 2 ids, the first
                // failure retries and the second reports failure.
                if (fullTimes >= fullAds.length) {
                    fullTimes = 0;
                    XuanleAdManager.mFullAdListener.isAdTimeOut(false);
                    XuanleAdManager.mFullAdListener.isGameRequest(false);
                    XuanleAdManager.mFullAdListener.showFail();
                } else {
                    Log.e(TAG, "showNext ======= ");
                    XuanleAdManager.getInstance().showFull(XuanleAdManager.isUnifiedInterstitial);
                }
                break;
            case BANNER:
                bannerTimes++;
                Log.e(TAG, "Last Banner = " + bannerAds[bannerIdx]);
                bannerIdx++;
                if(bannerIdx >= bannerAds.length){
                    bannerIdx = 0;
                    Log.e(TAG, "All Banner Fail= ");
                }
                Log.e(TAG, "bannerTimes = " + bannerTimes);
                Log.e(TAG, "bannerAds length = " + bannerAds.length);
                // After a full cycle of failures, the retry waits 30 s instead of 5 s, and only
                // that path resets bannerTimes. Both delayed retries are skipped if gamePause is
                // set when they fire. new Handler() binds to the calling thread's Looper, so this
                // must run on a thread that has one.
                if (bannerTimes >= bannerAds.length) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!XuanleAdManager.getInstance().gamePause){
                                bannerTimes=0;
                                Log.e(TAG, "all Banner fail bannerTimes = " + bannerTimes);
                                XuanleAdManager.getInstance().destoryAds();
                                XuanleAdManager.getInstance().showBanner(XuanleAdManager.isUnifiedBanner,XuanleAdManager.bannerType);
                            }
                        }
                    },30000);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!XuanleAdManager.getInstance().gamePause){
                                Log.e(TAG, "next Banner = " + bannerAds[bannerIdx]);
                                XuanleAdManager.getInstance().destoryAds();
                                XuanleAdManager.getInstance().showBanner(XuanleAdManager.isUnifiedBanner,XuanleAdManager.bannerType);
                            }
                        }
                    },5000);
                }
                break;
            case VIDEO:
                Log.e(TAG, "Last Video = " + videoAds[videoIdx]);
                // A video time-out resets the index to 0 and reports failure without counting.
                // Otherwise the > comparison allows one extra try: with 2 ids, failures 1 and 2
                // retry and failure 3 reports showFail.
                if (isVideoTimeOut) {
                    Log.e(TAG, "video time ==================");
                    videoIdx=0;
                    XuanleAdManager.mVideoAdListener.isAdTimeOut(false);
                    XuanleAdManager.mVideoAdListener.showFail();
                } else {
                    videoTimes++;
                    videoIdx++;
                    if(videoIdx >= videoAds.length){
                        videoIdx = 0;
                    }
                    Log.e(TAG, "videoTimes = " + videoTimes + "videoLength = "+ videoAds.length);
                    if(videoTimes > videoAds.length){
                        videoTimes=0;
                        XuanleAdManager.mVideoAdListener.isAdTimeOut(false);
                        XuanleAdManager.mVideoAdListener.showFail();
                    }else {
                        Log.e(TAG, "next Video = " + videoAds[videoIdx]);
                        XuanleAdManager.getInstance().showRewardVideo(XuanleAdManager.mDeviceId);
                    }
                }

                break;

            default:
                break;
        }
        return "";
    }

    //展示成功后更新全局参数
    protected void showAdSuccess(AD_TYPE type) {

        // The save happens before the index moves, so the stored value is the id that just
        // succeeded. initLocalAdIdx adds 1 when restoring it, so a saved 0 resumes at 1.
        saveLocalAdIdx(type);

        switch (type) {
            case OPEN:
                openIdx++;
                if(openIdx>=openAds.length){
                    openIdx=0;
                }
                break;
            case FULL:
                fullTimes = 0;
                fullIdx++;
                if(fullIdx>=fullAds.length){
                    fullIdx=0;
                }
                // From here on, the FULL branch of nextAds returns at once until the flag is
                // cleared through setIsTimeOut.
                setIsTimeOut(true);
                break;
            case BANNER:
                bannerTimes = 0;
                // On success the banner keeps its index, so the same id is used on the next load;
                // only failures move the banner rotation.
                if(bannerIdx >= bannerAds.length) bannerIdx = 0;
                getInstance().setIsBannerShow(true);
                break;
            case VIDEO:
                videoTimes = 0;
                videoIdx++;
                if(videoIdx>=videoAds.length){
                    videoIdx=0;
                }
                break;
            default:
                break;

        }
    }

    protected void startShowBanner() {
        // Clears the old banner content before restarting the banner timestamp.
        if (XuanleAdManager.getInstance().getBannerView() != null) {
            XuanleAdManager.getInstance().getBannerView().removeAllViews();
        }
        showBannerSuccTime = System.currentTimeMillis();
    }

    protected String currentAd(AD_TYPE type) {
        String strAd = "";
        // Fills any still-empty list from the mAd_* defaults so the lookups below have at least
        // one element. Each index is used as it stands, so it must already be below its list's
        // length.
        initAds();
        switch (type) {
            case OPEN:
                strAd = openAds[openIdx];
                break;
            case FULL:
                strAd = fullAds[fullIdx];
                break;
            case BANNER:
                strAd = bannerAds[bannerIdx];
                break;
            case VIDEO:
                strAd = videoAds[videoIdx];
                break;
            default:
                break;
        }
        return strAd;
    }

    /**
     * Splitting a string that has no commas gives a one-element array, so each list has at least
     * one entry after this call.
     */
    private void initAds() {
        if (openAds == null || openAds.length == 0) {
            openAds = mAd_OpenAds.split(",");
        }
        if (fullAds == null || fullAds.length == 0) {
            fullAds = mAd_FullAds.split(",");
        }
        if (bannerAds == null || bannerAds.length == 0) {
            bannerAds = mAd_BannerAds.split(",");
        }
        if (videoAds == null || videoAds.length == 0) {
            videoAds = mAd_VideoAds.split(",");
        }
    }

    /**
     * Replacing a list leaves its index unchanged. When called from initAds(String),
     * initLocalAdIdx then resets every index into range.
     */
    protected void setOpenAds(String aAds) {
        mAd_OpenAds = aAds;
        openAds = mAd_OpenAds.split(",");
    }

    protected void setFullAds(String aAds) {
        mAd_FullAds = aAds;
        fullAds = mAd_FullAds.split(",");
    }

    protected void setBannerAds(String aAds) {
        mAd_BannerAds = aAds;
        bannerAds = mAd_BannerAds.split(",");
    }

    protected void setVideoAds(String aAds) {
        mAd_VideoAds = aAds;
        videoAds = mAd_VideoAds.split(",");
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onDestory() {
        // Cancels the timer when one exists; the field itself keeps the reference.
        if (mTimer != null) {
            Log.e(TAG, "mTimer Cancel");
            mTimer.cancel();
        }
    }

    // 设置全屏广告超时
    protected void setIsTimeOut(boolean isTime) {
        isTimeOut = isTime;
    }

    public boolean getIsTimeOut() {
        return isTimeOut;
    }

    // 设置激励视频广告播放超时
    protected void setIsVideoTimeOut(boolean isTime) {
        isVideoTimeOut = isTime;
    }

    public boolean getIsVideoTimeOut() {
        return isVideoTimeOut;
    }

    private void initLocalAdIdx() {

        // Reads through mAppActivity, so initWithAppActivity must already have run. It uses the
        // same file name that saveLocalAdIdx writes through the application.
        SharedPreferences sp = mAppActivity.getSharedPreferences(
                fileName + "all_Ad_id", Context.MODE_PRIVATE);
        // A value of -1 means nothing was saved, and the index starts at 0. Otherwise the rotation
        // resumes one past the last success and wraps at the length. With 2 ids, a saved 1 becomes
        // 2 and then wraps to 0.
        openIdx = sp.getInt("openId", -1);
        if(openIdx==-1){
            openIdx=0;
        }else {
            openIdx+=1;
        }
        if(openIdx>=openAds.length){
            openIdx=0;
        }

        fullIdx = sp.getInt("fullId", -1);
        if(fullIdx==-1){
            fullIdx=0;
        }else {
            fullIdx+=1;
        }
        if(fullIdx>=fullAds.length){
            fullIdx=0;
        }

        bannerIdx = sp.getInt("bannerId", -1);
        if(bannerIdx==-1){
            bannerIdx=0;
        }else {
            bannerIdx+=1;
        }
        if(bannerIdx>=bannerAds.length){
            bannerIdx=0;
        }

        // -1 when nothing is saved, so the video rotation starts at 0 like the other three.
        videoIdx = sp.getInt("videoId", -1);
        videoIdx+=1;
        if(videoIdx>=videoAds.length){
            videoIdx=0;
        }

        Log.e("IDX ","open="+ openIdx +" -- banner="+bannerIdx+" -- full="+fullIdx);
    }

    private void saveLocalAdIdx(AD_TYPE type) {

        // Each case writes only its own key, and apply() saves in the background without blocking
        // the caller.
        SharedPreferences prf = mApplication.getSharedPreferences(
                fileName + "all_Ad_id", Context.MODE_PRIVATE);
        switch (type) {
            case OPEN:
                prf.edit().putInt("openId", openIdx).apply();
                break;
            case FULL:
                prf.edit().putInt("fullId", fullIdx).apply();
                break;
            case BANNER:
                prf.edit().putInt("bannerId", bannerIdx).apply();
                break;
            case VIDEO:
                prf.edit().putInt("videoId", videoIdx).apply();
                break;
            default:
                break;
        }
    }

    // 参数未被使用，始终使用内置的广告配置
    protected void initAds(String dic) {
        JSONObject jsonObj;
		try {
            // Each value is a comma-separated id list handed to the matching setter. Keys that are
            // absent leave that list as it was.
            jsonObj = new JSONObject("{\"OpenScreenAd\":\"SPLASH_HEADLINE,SPLASH_TENCENT\",\"BannerAd\":\"BANNER_HEADLINE,BANNER_TENCENT\",\"InterstitialAd\":\"FULL_HEADLINE,FULL_TENCENT\",\"Video\":\"VIDEO_HEADLINE,VIDEO_TENCENT\",\"refreshtime\":15}");
            Log.e("ParseAdjson2", "{\"OpenScreenAd\":\"SPLASH_HEADLINE,SPLASH_TENCENT\",\"BannerAd\":\"BANNER_HEADLINE,BANNER_TENCENT\",\"InterstitialAd\":\"FULL_HEADLINE,FULL_TENCENT\",\"Video\":\"VIDEO_HEADLINE,VIDEO_TENCENT\",\"refreshtime\":15}");

            if (jsonObj.has("OpenScreenAd")) {
                setOpenAds(jsonObj.getString("OpenScreenAd"));
            }
            if (jsonObj.has("BannerAd")) {
                setBannerAds(jsonObj.getString("BannerAd"));
            }
            if (jsonObj.has("InterstitialAd")) {
                setFullAds(jsonObj.getString("InterstitialAd"));
            }
            if (jsonObj.has("Video")) {
                setVideoAds(jsonObj.getString("Video"));
            }
            if (jsonObj.has("refreshtime")) {
                // Converts minutes to milliseconds, so 15 becomes 1000 * 60 * 15 = 900000. The
                // field is static, so the new value holds for the whole process.
                RELOADBANNER = 1000 * 60 * jsonObj.getInt("refreshtime");
                Log.e("RELOADBANNER", "== " + RELOADBANNER);
            }
            //读取上次顺序展示的index
            initLocalAdIdx();
        } catch (JSONException e) {
            // On a parse failure, lists that were already set stay in place and the saved indices
            // are not restored.
            e.printStackTrace();
        }
    }

    protected boolean isBannerShow(){

        return isBannerShow;
    }

    protected  void setIsBannerShow(boolean isBannerShow){

        this.isBannerShow=isBannerShow;
    }

    /**
     * 广告类型
     */
    public enum AD_TYPE {
        /**
         * Chooses which list, index, counter and preference key a call works on.
         */
        OPEN, FULL, BANNER, VIDEO
    }

    public boolean isShowBanner=false;

}
