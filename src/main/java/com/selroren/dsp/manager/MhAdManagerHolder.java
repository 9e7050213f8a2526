/*
 * Fetches a per-media ad platform configuration from the server and starts each third-party ad SDK
 * that the configuration names. init stores the context and media id, then posts a JSON request
 * from a background thread. The response is handed to a main-looper Handler, which decrypts the
 * adPlatformConfig field into a JSON array and sends each entry, by its adPlatformSdkType, to the
 * matching init method. Each init method checks its own static flag so that a repeated response or
 * call does not start an SDK twice, and each catches any Throwable so that one failing SDK does
 * not stop the others. get() works only after the TTAdSdk path has set its flag.
 */
package com.selroren.dsp.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bianxianmao.sdk.manager.BDAdvanceConfig;
import com.bianxianmao.sdk.manager.BDManager;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.selroren.dsp.config.AdConstant;
import com.selroren.dsp.utils.AesUtils;
import com.selroren.dsp.utils.FileUtils;
import com.selroren.dsp.utils.HttpUtils;
import com.selroren.madsdk.util.AppUtil;
import com.selroren.madsdk.util.Log;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VOpenLog;
import com.wannuosili.sdk.WNAdConfig;
import com.wannuosili.sdk.WNAdSdk;

import mobi.oneway.export.Ad.OnewaySdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MhAdManagerHolder {
    private static final String TAG = MhAdManagerHolder.class.getSimpleName();
    /**
     * One flag per SDK, each set only after that SDK's guarded step returns without throwing, so a
     * failed start can be retried by a later call; the flags are plain statics with no locking.
     */
    private static boolean tTInit;
    private static boolean gdtInit;
    private static boolean ylbInit;
    private static boolean oppoInit;
    private static boolean owInit;
    private static boolean oneWayInit;
    private static boolean bxmInit;
    private static boolean sigMobInit;
    private static boolean ksInit;
    private static boolean vivoInit;
    /**
     * Context from the most recent init call; the handler uses it for every SDK it starts from a
     * response, and the Vivo fallback casts its application context.
     */
    private static Context mContext;
    /**
     * Last non-empty appId given to init; it is also written into the error record when the
     * request fails.
     */
    public static String mediaId;
    /**
     * Bound to the main looper, so SDK starts triggered by the response run on the UI thread,
     * whatever thread delivers the HTTP callback.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj carries the raw response text; a null or empty response is ignored.
            String json = (String) msg.obj;
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optString yields an empty string when the field is missing, which skips all
                    // SDK starts.
                    String adPlatformConfig = jsonObject.optString("adPlatformConfig");
                    if (!TextUtils.isEmpty(adPlatformConfig)) {
                        // The field is encrypted text that must decrypt to a JSON array; if it
                        // does not, the JSONException is caught below and no SDK is started.
                        JSONArray jsonArray = new JSONArray(AesUtils.getInstance().decrypt(adPlatformConfig));
                        Log.d(TAG, "response media Ids " + jsonArray);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // A missing type becomes 0, which matches no case; a missing id
                                // becomes an empty string, which every init method rejects.
                                int sdkType = object.optInt("adPlatformSdkType");
                                String tpId = object.optString("adPlatformMediaId");//第三方tp媒体id

                                // Example: an entry with adPlatformSdkType 62 and
                                // adPlatformMediaId "X" calls initTt(mContext, "X"); an unknown
                                // type falls to default and is ignored.
                                switch (sdkType) {
                                    case 40:    //GDT 广点通
                                        initGDT(mContext, tpId);
                                        break;
                                    case 62:    //TT 穿山甲
                                        initTt(mContext, tpId);
                                        break;
                                    case 82://ONE-WAY
                                        initOW(mContext, tpId);
                                        break;
                                    case 90:    //快手
                                        initKs(mContext, tpId);
                                        break;
                                    case 91://bxm
                                        initBxm(mContext, tpId);
                                        break;
                                    case 94:    //ylb
                                        initYlb(mContext, tpId);
                                        break;
                                    case 104://OPPO
                                        initOppo(mContext, tpId);
                                        break;
                                    case 105://Vivo
                                        // The Vivo SDK takes the Application, whatever context init was given.
                                        initVivo(tpId, (Application) mContext.getApplicationContext());
                                        break;
                                    default:
                                        break;
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Passed to both TTAdConfig and BDAdvanceConfig, so setAppName must be called before those
     * SDKs start for the new name to take effect.
     */
    private static String appName = "AD测试";

    public static void setAppName(String appName) {
        MhAdManagerHolder.appName = appName;
    }

    /**
     * 获取 TTAdManager
     */

    public static TTAdManager get() {
        // tTInit is set only by doInitTt after TTAdSdk.init returns, so calling get before a
        // response has started that SDK throws.
        if (!tTInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /*
     * 初始 MobAdSdk
     */
    public static void init(final Context context, final String appId) {
        // This check is the same as mContext != context, so the context from the latest call
        // always replaces the stored one.
        if (mContext == null || mContext != context) {
            mContext = context;
        }
        // An empty appId keeps the earlier mediaId and sends no request.
        if (!TextUtils.isEmpty(appId)) {
            mediaId = appId;
        }
        if (!TextUtils.isEmpty(appId)) {
            // The network call runs on its own thread so init returns at once; the SDKs start
            // later, when the response is handled.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("mediaId", appId);
                        jsonObject.put("sdkVersion", String.valueOf(2.41F));
                        jsonObject.put("appVersion", AppUtil.getVersion(context));
                        // The body is encrypted and then added to the same object as field p, so
                        // the post carries both the plain fields and an encrypted copy made before
                        // p was added.
                        String p = AesUtils.getInstance().encrypt(jsonObject.toString());
                        jsonObject.put("p", p);
                        HttpUtils.httpPost(AdConstant.base_url + "sdk/media", jsonObject, new HttpUtils.HttpCallBackListener() {
                            @Override
                            public void onFinish(String response) {
                                Log.d(TAG, response);
                                if (mHandler != null) {
                                    // Message.obtain takes a message from the shared pool instead
                                    // of allocating a new one.
                                    Message message = Message.obtain();
                                    message.obj = response;
                                    mHandler.sendMessage(message);
                                }
                            }

                            @Override
                            public void onError(String e) {
                                Log.e("init", e);
                                // On failure an error record is written and no SDK is started;
                                // init does not retry by itself.
                                FileUtils.writeErr(context, "2", mediaId, "1");
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /*
     * 初始 TTSdk
     *
     * @param tpId 穿山甲id
     */

    public static void initTt(Context context, String tpId) {
        // The one-time flag check is in doInitTt, so an empty id here leaves tTInit untouched.
        if (!TextUtils.isEmpty(tpId)) {
            doInitTt(context, tpId);
        }
    }

    /*
     * 初始 OPPOSdk
     *
     * @param tpId OPPO
     */

    public static void initOppo(Context context, String tpId) {
        try {
            // The checks run as flag, id, then context; a null context leaves oppoInit false so a
            // later call can start the SDK.
            if (!oppoInit) {
                if (!TextUtils.isEmpty(tpId)) {
                    if (context != null) {
                        InitParams params = new InitParams.Builder().setDebug(false)
                                .build();
                        MobAdManager.getInstance().init(context, tpId, params);
                        oppoInit = true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*
     * 初始 VIVOSdk
     *
     * @param tpId VIVO
     */

    public static void initVivo(String tpId, Application application) {
        // The flag is set only after init returns, so a throw from the SDK or from the fallback
        // cast leaves vivoInit false for a later retry.
        try {
            if (!vivoInit) {
                if (!TextUtils.isEmpty(tpId)) {
                    if (application != null) {
                        // A null application falls back to the Application of the stored context.
                        VivoAdManager.getInstance().init(application, tpId);
                    } else {
                        VivoAdManager.getInstance().init((Application) mContext.getApplicationContext(), tpId);
                    }
                    // SDK logging is turned off once init has returned, before the flag is set.
                    VOpenLog.setEnableLog(false);
                    vivoInit = true;
                    Log.i(TAG, "vivo init");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*
     * 初始 ks
     *
     * @param tpId Ks
     */

    public static void initKs(Context context, String tpId) {
        try {
            if (!ksInit) {
                if (!TextUtils.isEmpty(tpId)) {
                    // SdkConfig carries the id as its app id, with debug off.
                    KsAdSDK.init(context, new SdkConfig.Builder()
                            .appId(tpId)
                            .debug(false) // 是否开启debug
                            .build());
                    ksInit = true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*
     * 初始 gdt
     *
     * @param tpId GDT
     */

    public static void initGDT(Context context, String tpId) {
        try {
            if (!gdtInit) {
                if (!TextUtils.isEmpty(tpId)) {
                    Log.i(TAG, "gdt init");
                    gdtInit = true;
                }
            }
        } catch (Throwable e) {
            Log.i(TAG, e.getMessage());
        }
    }

    /*
     * 初始 ylb
     *
     * @param tpId YLB
     */

    public static void initYlb(Context context, String tpId) {
        try {
            if (!ylbInit) {
                if (!TextUtils.isEmpty(tpId)) {
                    // The context goes inside the WNAdConfig built here, not as a separate
                    // argument.
                    WNAdSdk.initialize(new WNAdConfig.Builder().setAppId(tpId)
                            .setDebug(false).setContext(context).build());
                    ylbInit = true;
                }
            }
        } catch (Throwable e) {
            Log.e("ylb", e.getMessage());
            e.printStackTrace();
        }
    }

    /*
     * 初始 ONE-WAY
     *
     * @param tpId ONE-WAY
     */

    public static void initOW(Context context, String tpId) {
        // owInit is set once initOw returns; initOw catches its own exceptions, so owInit does not
        // depend on whether OnewaySdk.configure succeeded.
        try {
            if (!owInit) {
                if (!TextUtils.isEmpty(tpId)) {
                    Log.d("initow");
                    initOw(context, tpId);
                    owInit = true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*
     * 初始 ONE-WAY
     *
     * @param tpId ONE-WAY
     */

    public static void initOw(Context context, String tpId) {
        try {
            if (!oneWayInit) {
                if (!TextUtils.isEmpty(tpId)) {
                    OnewaySdk.configure(context, tpId);
                    oneWayInit = true;
                }
            }
        } catch (Throwable e) {
            // 初始化失败时忽略
        }
    }

    /*
     * 初始 bxm
     *
     * @param tpId bxm
     */

    public static void initBxm(Context context, String tpId) {
        try {
            if (!bxmInit) {
                if (!TextUtils.isEmpty(tpId)) {
                    Log.d(TAG, "initBxm");
                    // The shared BDAdvanceConfig instance is configured with appName before
                    // BDManager.init is called.
                    BDAdvanceConfig.getInstance().setAppName(appName)//应用名称
                            .setDebug(false)//是否debug模式
                            .enableAudit(false);//开启审核状态
                    BDManager.getStance().init(context, tpId);
                    bxmInit = true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*
     * 初始 sigMob
     *
     * @param tpId sigMob
     */
    public static void initSigMob(Activity activity, String tpId, String key) {
        // The response handler does not call this method; it needs an Activity and a non-empty key
        // as well as the id, and the permission request runs only after a successful start.
        try {
            if (!sigMobInit) {
                if (!TextUtils.isEmpty(tpId) && !TextUtils.isEmpty(key)) {
                    WindAds.sharedAds().startWithOptions(activity, new WindAdOptions(tpId, key));
                    sigMobInit = true;
                    WindAds.requestPermission(activity);
                }
            }
        } catch (Throwable e) {
            // 初始化失败时忽略
        }
    }

    /**
     * Only starts the SDK if no earlier call has done so; tTInit is set only when TTAdSdk.init
     * returns without throwing.
     */
    private static void doInitTt(Context context, String tpId) {
        try {
            if (!tTInit) {
                Log.d(TAG, "doInitTt");
                TTAdSdk.init(context, buildConfig(tpId));
                tTInit = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a new configuration on every call, using the appName value at that moment.
     */
    private static TTAdConfig buildConfig(String tpId) {
        return new TTAdConfig.Builder()
                .appId(tpId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(true)//是否支持多进程
                .needClearTaskReset()
                .build();
    }

}
