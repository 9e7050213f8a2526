/*
 * Fetches the supplier list for one ad slot and hands it to subclasses, which show a supplier
 * through selectSdkSupplier and report failure through selectSdkSupplierFailed. loadAd either
 * reads a cached strategy on the calling thread and refreshes the cache on a pool thread 200 ms
 * later, or requests a fresh list on a pool thread and posts it to the handler as message 0 (list)
 * or 1 (error). A received list is sorted into suppliers; on error, the fallback supplier from
 * setDefaultSdkSupplier becomes the only entry, with a new auction id in its tracking URLs.
 * setDefaultSdkSupplier must be called before loadAd, which otherwise returns early. The report
 * methods send the tracking URLs of whatever supplier subclasses store in currentSdkSupplier.
 */
package com.bravevan;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.bravevan.model.SdkSupplier;
import com.bravevan.utils.AdvanceUtil;
import com.bravevan.utils.LogUtil;
import com.bravevan.utils.ThreadPoolUtil;
import com.bravevan.utils.WeakRefHandler;

import java.util.ArrayList;
import java.util.Collections;

/*
adspot基类 封装一些公用方法  主要是曝光点击上报相关的
 */
public abstract class AdvanceBaseAdspot {
    /**
     * Built in the constructor from the activity; it performs the supplier requests, the cache
     * reads and writes, and the URL reporting, and loadAd passes it the ad count.
     */
    protected AdvanceUtil advanceUtil;
    /**
     * Chooses between loadAd's cache path and its fresh-request path; setUseCache and
     * enableStrategyCache both write this same flag.
     */
    protected boolean isUseCache = false;

    /**
     * Replaced on each load by receivedAd, where it is sorted in place, or by receivedAdErr, where
     * it holds only the fallback.
     */
    protected ArrayList<SdkSupplier> suppliers;//负责保存从服务器请求到的所有渠道
    protected SdkSupplier currentSdkSupplier;//正在广告展示的渠道

    @Deprecated
    protected String advanceMediaId;//媒体id
    protected String advanceAdspotId;//广告位id

    /**
     * Set at the start of every loadAd call, including calls that return early because the
     * fallback is invalid.
     */
    public long requestTime;//请求时间

    /**
     * loadAd refuses to run unless this is set with non-empty adspotid and mediaid; its five
     * tracking lists are rebuilt by setDefaultSdkSupplier.
     */
    protected SdkSupplier defaultSdkSupplier;//打底渠道
    protected Activity activity;

    /**
     * Message 0 carries a supplier list and message 1 an error string; other codes are ignored. If
     * obj is not an ArrayList, the cast throws and the catch reports failure through
     * selectSdkSupplierFailed.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {
                switch (message.what) {
                    case 0:
                        receivedAd((ArrayList<SdkSupplier>) message.obj);
                        break;
                    case 1:
                        receivedAdErr();
                        break;
                    default:

                }

            } catch (Exception e) {
                selectSdkSupplierFailed();
            }
            return true;
        }
    };
    /**
     * The pool-thread request in loadAd delivers its result through this handler to mCallback.
     */
    private Handler handler = new WeakRefHandler(mCallback);

    /**
     * The activity is kept for the toast in loadAd, the IMEI lookup and the cache calls.
     */
    public AdvanceBaseAdspot(Activity activity, String advanceMediaId, String advanceAdspotId) {
        this.activity = activity;
        this.advanceAdspotId = advanceAdspotId;
        this.advanceMediaId = advanceMediaId;
        advanceUtil = new AdvanceUtil(activity);
    }

    /**
     * Builds one URL for each tracking list (impression, click, succeed, failed, loaded),
     * replacing any lists the supplier already had. __TIME__ is never filled here, and
     * __AUCTION_ID__ is left for replaceAuctionId. A null supplier is still stored, but reading
     * its sdkTag throws, and the exception is only printed.
     */
    public void setDefaultSdkSupplier(SdkSupplier defaultSdkSupplier) {
        this.defaultSdkSupplier = defaultSdkSupplier;
        // 初始化打底渠道的tk链接
        try {
            // Never null: getPhoneIMEI returns an empty string when the id is unavailable.
            String imei = getPhoneIMEI();
            String sdkSupplierId = AdvanceConfig.getSupplierId(this.defaultSdkSupplier.sdkTag);
            String adspotid = defaultSdkSupplier.adspotid;

            // Each list gets exactly one URL, so replaceListAuctionId later has a single entry per
            // list to update.
            this.defaultSdkSupplier.imptk = new ArrayList<>();
            String defaultimptk = "https://track.example/win?action=win&adspotid=__ADSPOTID__&appid=__APPID__&imei=__IMEI__&os=2&supplierid=__SUPPLIERID__&track_time=__TIME__&supplier_adspotid=__SUPPLIER_ADSPOT_ID__&auction_id=__AUCTION_ID__&is_bottom=1";
            defaultimptk = constructDefaultTk(defaultimptk, advanceMediaId, advanceAdspotId, imei, sdkSupplierId, adspotid);
            this.defaultSdkSupplier.imptk.add(defaultimptk);

            this.defaultSdkSupplier.clicktk = new ArrayList<>();
            String defaultClickTk = "https://track.example/click?action=click&adspotid=__ADSPOTID__&appid=__APPID__&imei=__IMEI__&os=2&supplierid=__SUPPLIERID__&track_time=__TIME__&supplier_adspotid=__SUPPLIER_ADSPOT_ID__&auction_id=__AUCTION_ID__&is_bottom=1";
            defaultClickTk = constructDefaultTk(defaultClickTk, advanceMediaId, advanceAdspotId, imei, sdkSupplierId, adspotid);
            this.defaultSdkSupplier.clicktk.add(defaultClickTk);

            this.defaultSdkSupplier.succeedtk = new ArrayList<>();
            String defaultSucceedtk = "https://track.example/succeed?action=succeed&adspotid=__ADSPOTID__&appid=__APPID__&imei=__IMEI__&os=2&supplierid=__SUPPLIERID__&track_time=__TIME__&supplier_adspotid=__SUPPLIER_ADSPOT_ID__&auction_id=__AUCTION_ID__&is_bottom=1";
            defaultSucceedtk = constructDefaultTk(defaultSucceedtk, advanceMediaId, advanceAdspotId, imei, sdkSupplierId, adspotid);
            this.defaultSdkSupplier.succeedtk.add(defaultSucceedtk);

            this.defaultSdkSupplier.failedtk = new ArrayList<>();
            String failedtk = "https://track.example/failed?action=failed&adspotid=__ADSPOTID__&appid=__APPID__&imei=__IMEI__&os=2&supplierid=__SUPPLIERID__&track_time=__TIME__&supplier_adspotid=__SUPPLIER_ADSPOT_ID__&auction_id=__AUCTION_ID__&is_bottom=1";
            failedtk = constructDefaultTk(failedtk, advanceMediaId, advanceAdspotId, imei, sdkSupplierId, adspotid);
            this.defaultSdkSupplier.failedtk.add(failedtk);

            this.defaultSdkSupplier.loadedtk = new ArrayList<>();
            String loadedtk = "https://track.example/loaded?action=loaded&adspotid=__ADSPOTID__&appid=__APPID__&imei=__IMEI__&os=2&supplierid=__SUPPLIERID__&track_time=__TIME__&supplier_adspotid=__SUPPLIER_ADSPOT_ID__&auction_id=__AUCTION_ID__&is_bottom=1";
            loadedtk = constructDefaultTk(loadedtk, advanceMediaId, advanceAdspotId, imei, sdkSupplierId, adspotid);
            this.defaultSdkSupplier.loadedtk.add(loadedtk);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the template untouched, with all placeholders in it, if the adspot id, media id,
     * imei or supplier id is null. Otherwise, for example, adspot id "A1" turns
     * "adspotid=__ADSPOTID__" into "adspotid=A1". __TIME__ and __AUCTION_ID__ are not touched
     * here.
     */
    private String constructDefaultTk(String tk, String advanceMediaId, String advanceAdspotId, String imei, String sdkSupplierId, String supplierAdspotId) {
        if (advanceAdspotId != null && advanceMediaId != null && imei != null && sdkSupplierId != null) {

            tk = tk.replace("__ADSPOTID__", advanceAdspotId)
                    .replace("__APPID__", advanceMediaId)
                    .replace("__IMEI__", imei)
                    .replace("__SUPPLIER_ADSPOT_ID__", supplierAdspotId)
                    .replace("__SUPPLIERID__", sdkSupplierId);
            return tk;
        } else {
            return tk;
        }

    }


    /**
     * @param use true使用缓存的渠道策略 false每次去请求新的渠道策略
     *            已弃用
     */
    @Deprecated
    public void setUseCache(boolean use) {
        this.isUseCache = use;
    }

    /**
     * @param isUseCache true使用缓存的渠道策略 false每次去请求新的渠道策略
     */
    public void enableStrategyCache(boolean isUseCache) {
        this.isUseCache = isUseCache;
    }

    /**
     * Loads a single ad.
     */
    public void loadAd() {
        loadAd(1);
    }

    // 当调用广告请求时，此方法首先请求所有渠道的信息
    public void loadAd(int count) {
        try {
            if (count <= 0) {
                count = 1;
            }
            requestTime = System.currentTimeMillis();
            if (defaultSdkSupplier == null
                    || TextUtils.isEmpty(defaultSdkSupplier.adspotid)
                    || TextUtils.isEmpty(defaultSdkSupplier.mediaid)) {
                LogUtil.AdvanceErr("无法加载广告：打底渠道未设置或无效，请检查 setDefaultSdkSupplier 调用方法是否正确");
                if (activity != null) {
                    Toast.makeText(activity, "无法加载广告：打底渠道未设置或无效，请检查 setDefaultSdkSupplier 调用方法是否正确", Toast.LENGTH_LONG).show();
                }
                return;
            }
            // Copied to the fallback too, so a fallback load asks for the same number of ads as a
            // server strategy.
            defaultSdkSupplier.adCount = count;// 打底adspot也要使用当前设置的广告数量

            advanceUtil.setAdCount(count);
            // 请求渠道设置信息
            if (isUseCache) {
                // This branch runs receivedAd or receivedAdErr on the calling thread, so
                // selectSdkSupplier runs before loadAd returns.
                try {
                    //从缓存中读取，缓存中没有的情况下使用打底渠道
                    ArrayList<SdkSupplier> cacheSsList = advanceUtil.requestSupplierListFromCache(advanceMediaId, advanceAdspotId, activity);
                    if (cacheSsList != null) {
                        LogUtil.AdvanceLog("使用已缓存的策略");
                        receivedAd(cacheSsList);
                    } else {
                        //使用打底
                        LogUtil.AdvanceLog("未获取到缓存的策略 ");
                        receivedAdErr();
                    }

                } catch (Throwable throwable) {
                    //使用打底
                    throwable.printStackTrace();
                    LogUtil.AdvanceErr("读取缓存策略异常");
                    receivedAdErr();

                }
                // 使用缓存加载的时候 ，同时去请求新的渠道信息   滞后200ms
                ThreadPoolUtil.execute(new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(200);
                            advanceUtil.requestSupplierListForCache(advanceMediaId, advanceAdspotId, activity);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                //每次都去请求一次新的渠道信息
                ThreadPoolUtil.execute(new Thread() {
                    @Override
                    public void run() {
                        try {
                            ArrayList<SdkSupplier> sslist = advanceUtil.requestSupplierList(advanceMediaId, advanceAdspotId);
                            Message msg = new Message();
                            if (sslist != null) {
                                msg.what = 0;
                                msg.obj = sslist;
                            } else {
                                msg.what = 1;
                                msg.obj = "advance sdk request error";
                            }
                            handler.sendMessage(msg);

                        } catch (Throwable e) {
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "advance sdk request error";
                            handler.sendMessage(msg);
                        }

                    }
                });

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取手机IMEI号
     */
    private String getPhoneIMEI() {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
            if (imei == null) {
                imei = "";
            }
        } catch (Throwable t) {
            imei = "";
        }
        return imei;
    }

    /**
     * 接收到渠道信息，在这里开始选择 然后进行展示
     *
     * @param list
     */
    private void receivedAd(ArrayList<SdkSupplier> list) {

        // Sorts the given list itself, not a copy, by SdkSupplier's natural order, then lets the
        // subclass pick from suppliers.
        try {
            this.suppliers = list;
            Collections.sort(this.suppliers);//给渠道进行排序
            selectSdkSupplier();
        } catch (Throwable e) {
            e.printStackTrace();

        }
    }

    /**
     * 接受渠道信息出现异常
     */
    private void receivedAdErr() {
        // 出现异常后 检查是否有打底渠道 如果有 就加入打底逻辑
        try {
            // Without a fallback there is nothing left to try, so failure goes straight to the
            // subclass.
            if (defaultSdkSupplier == null) {
                selectSdkSupplierFailed();
                return;
            }
            suppliers = new ArrayList<SdkSupplier>();
            // 替换打底渠道tk中的 auctionId
            replaceAuctionId();
            suppliers.add(defaultSdkSupplier);
            selectSdkSupplier();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives all five fallback lists the same new id and logs how long the rewrite took.
     */
    private void replaceAuctionId() {
        try {
            long start = System.currentTimeMillis();
            // Each fallback gets a new auction id: it takes the place of the __AUCTION_ID__
            // placeholder, or of the id of an earlier fallback.
            String newAuctionId = AdvanceUtil.getAuctionId();
            replaceListAuctionId(defaultSdkSupplier.imptk, newAuctionId);
            replaceListAuctionId(defaultSdkSupplier.clicktk, newAuctionId);
            replaceListAuctionId(defaultSdkSupplier.succeedtk, newAuctionId);
            replaceListAuctionId(defaultSdkSupplier.failedtk, newAuctionId);
            replaceListAuctionId(defaultSdkSupplier.loadedtk, newAuctionId);
            long end = System.currentTimeMillis() - start;
            LogUtil.AdvanceLog("replace cost : " + end + " ms");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites each entry in place, so the fallback supplier's own lists change. The regex swaps
     * everything after auction_id= up to the next & or the end:
     * "auction_id=__AUCTION_ID__&is_bottom=1" with id X becomes "auction_id=X&is_bottom=1", and a
     * later call replaces X. A null or empty list is skipped.
     */
    private void replaceListAuctionId(ArrayList<String> list, String auctionId) {
        try {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    list.set(i, list.get(i).replaceAll("auction_id=[^&]*", "auction_id=" + auctionId));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报 loaded 事件
     */
    public void reportAdvanceLoaded() {
        // 上报 adspot loaded 回调
        if (advanceUtil != null && currentSdkSupplier != null)
            advanceUtil.reportToUrls(currentSdkSupplier.loadedtk);
    }

    /**
     * 上报渠道加载成功
     */
    public void reportAdLoaded() {
        // Sends succeedtk, while reportAdvanceLoaded sends loadedtk. This method and the other
        // report methods do nothing until a subclass sets currentSdkSupplier.
        if (advanceUtil != null && currentSdkSupplier != null)
            advanceUtil.reportToUrls(currentSdkSupplier.succeedtk);
    }

    /**
     * 上报广告展示
     */
    public void reportAdShow() {
        // Sends the impression URLs of the shown supplier; for the fallback, that is the single
        // URL built in setDefaultSdkSupplier.
        if (advanceUtil != null && currentSdkSupplier != null)
            advanceUtil.reportToUrls(currentSdkSupplier.imptk);
    }

    /**
     * 上报渠道失败
     */
    public void reportAdFailed() {
        // Sends failedtk for the supplier currently in use; picking another supplier is left to
        // the subclass.
        if (advanceUtil != null && currentSdkSupplier != null)
            advanceUtil.reportToUrls(currentSdkSupplier.failedtk);
    }

    /**
     * 上报广告点击
     */
    public void reportAdClicked() {
        // Sends the click URLs, which for the fallback carry the auction id set by the most recent
        // replaceAuctionId.
        if (advanceUtil != null && currentSdkSupplier != null)
            advanceUtil.reportToUrls(currentSdkSupplier.clicktk);
    }

    /**
     * 展示当前渠道
     */
    public abstract void selectSdkSupplier();

    /**
     * 当前展示失败
     */
    public abstract void selectSdkSupplierFailed();
}
