/*
 * Fetches a per-spot supplier strategy over HTTP GET, parses it into SdkSupplier objects, and
 * caches the raw reply text in SharedPreferences under a key built from the media and spot ids.
 * requestSupplierList fetches without caching. requestSupplierListForCache fetches and stores only
 * a reply that parses. requestSupplierListFromCache parses the stored text again. All three go
 * through parseSupplierList and so accept the same replies. reportToUrls fires tracking GETs on
 * ThreadPoolUtil's pool, replacing __TIME__ and optionally moving the URL base through a system
 * property. The adCount set beforehand goes into the request and into every parsed supplier.
 */
package com.bravevan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bravevan.model.SdkSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Strategy requests, the strategy cache and tracking reports of the aggregator.
 * <p>
 * Strategy request: {@code GET <strategy url>?mediaid=M&adspotid=A&adcount=N} (values URL-encoded).
 * Reply (HTTP 200, JSON):
 * <pre>
 * {"code":200,"suppliers":[{"id":"2","name":"gdt","sdktag":"gdt","priority":1,"mediaid":"...",
 *   "adspotid":"...","timeout":5000,"imptk":[...],"clicktk":[...],"succeedtk":[...],
 *   "failedtk":[...],"loadedtk":[...]}]}
 * </pre>
 * Any other code, a missing or empty supplier list, or a network error gives no list (null),
 * so the caller falls back to its default supplier.
 */
public class AdvanceUtil {
    /**
     * System property that, when set, replaces the default strategy endpoint; it is read on each
     * fetch.
     */
    public static final String STRATEGY_URL_PROPERTY = "bravevan.strategy.url";
    public static final String DEFAULT_STRATEGY_URL = "http://strategy.example/strategy";
    /**
     * Base of the default supplier's fixed tracking URLs; a run may point it elsewhere through the
     * system property TRACK_URL_PROPERTY.
     */
    public static final String TRACK_URL_PROPERTY = "bravevan.track.url";
    public static final String DEFAULT_TRACK_URL = "https://track.example";

    private static final String SP_NAME = "advance_strategy";
    private static final String SP_KEY_PREFIX = "strategy_";
    /**
     * Milliseconds, used as both the connect and the read timeout of strategy and report requests.
     */
    private static final int TIMEOUT = 5000;

    /**
     * Holds the application context when one is available, so keeping it does not keep an Activity
     * alive; otherwise it holds the given context, which may be null.
     */
    private Context context;
    /**
     * Sent as adcount and copied into each parsed supplier; it is never below 1.
     */
    private int adCount = 1;

    public AdvanceUtil(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
    }

    public void setAdCount(int adCount) {
        // Zero or negative counts become 1; for example, setAdCount(0) requests one ad.
        this.adCount = adCount <= 0 ? 1 : adCount;
    }

    /**
     * 请求渠道策略，阻塞调用，不要在主线程调用
     *
     * @return the suppliers, or null when the request or the reply fails
     */
    public ArrayList<SdkSupplier> requestSupplierList(String mediaId, String adspotId) {
        try {
            // Catches Throwable, so network, parsing and runtime errors all become a null result
            // instead of reaching the caller.
            String reply = fetchStrategy(mediaId, adspotId);
            ArrayList<SdkSupplier> list = parseSupplierList(reply);
            if (list == null) {
                LogUtil.AdvanceErr("策略返回无效: " + reply);
            }
            return list;
        } catch (Throwable e) {
            LogUtil.AdvanceErr("策略请求失败: " + e);
            return null;
        }
    }

    /**
     * 从缓存中读取渠道策略
     *
     * @return the cached suppliers, or null when nothing valid is cached
     */
    public ArrayList<SdkSupplier> requestSupplierListFromCache(String mediaId, String adspotId, Context context) {
        // The passed context wins over the stored one; with neither, there is no cache and the
        // result is null.
        SharedPreferences sp = getPreferences(context);
        if (sp == null) {
            return null;
        }
        // The key is built from the raw ids, so a null id puts the text null into the key.
        String cached = sp.getString(cacheKey(mediaId, adspotId), null);
        if (TextUtils.isEmpty(cached)) {
            return null;
        }
        // The stored text is parsed on every read rather than kept as objects; a stored reply that
        // fails to parse also gives null.
        return parseSupplierList(cached);
    }

    /**
     * 请求新的渠道策略并缓存，供下次使用缓存加载时读取；阻塞调用，不要在主线程调用。
     * An invalid reply or a failed request leaves the cache as it was.
     *
     * @return the fetched suppliers, or null on failure
     */
    public ArrayList<SdkSupplier> requestSupplierListForCache(String mediaId, String adspotId, Context context) {
        try {
            String reply = fetchStrategy(mediaId, adspotId);
            // Parsed before storing, so only a reply with code 200 and at least one supplier
            // object can overwrite the cache.
            ArrayList<SdkSupplier> list = parseSupplierList(reply);
            if (list == null) {
                LogUtil.AdvanceErr("策略返回无效，不缓存: " + reply);
                return null;
            }
            SharedPreferences sp = getPreferences(context);
            if (sp != null) {
                // Stores the raw reply text, not the list; apply updates memory at once and writes
                // to disk in the background.
                sp.edit().putString(cacheKey(mediaId, adspotId), reply).apply();
                LogUtil.AdvanceLog("策略已缓存");
            }
            return list;
        } catch (Throwable e) {
            LogUtil.AdvanceErr("缓存策略请求失败: " + e);
            return null;
        }
    }

    /**
     * 上报，__TIME__ 替换为当前时间 ms，每个链接在线程池中请求
     */
    public void reportToUrls(ArrayList<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        // Iterates over a copy, so the caller's list can change while this loop runs.
        for (String url : new ArrayList<>(urls)) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            // The time is taken per URL when it is queued, not when its request runs; for example,
            // t=__TIME__ becomes t= followed by the current epoch milliseconds.
            final String reportUrl = trackBase(url.replace("__TIME__", String.valueOf(System.currentTimeMillis())));
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(reportUrl).openConnection();
                        connection.setRequestMethod("GET");
                        connection.setConnectTimeout(TIMEOUT);
                        connection.setReadTimeout(TIMEOUT);
                        connection.setUseCaches(false);
                        // Reading the response code sends the request. The body is never read and
                        // the code is only logged, so a failed status is not retried.
                        int code = connection.getResponseCode();
                        LogUtil.AdvanceLog("report " + code + " : " + reportUrl);
                    } catch (Throwable e) {
                        LogUtil.AdvanceErr("report failed : " + reportUrl + " " + e);
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            });
        }
    }

    /**
     * @return a new unique auction id on each call
     */
    public static String getAuctionId() {
        return UUID.randomUUID().toString();
    }

    /**
     * The GDT app id of a GDT supplier is its media id.
     *
     * @return the app id to start the GDT splash with, "" for null
     */
    public static String getGdtAccount(String mediaId) {
        return mediaId == null ? "" : mediaId.trim();
    }

    private String fetchStrategy(String mediaId, String adspotId) throws IOException {
        // Read on each call, so the property can change between requests.
        String base = System.getProperty(STRATEGY_URL_PROPERTY, DEFAULT_STRATEGY_URL);
        // Joins with & when the base already has a query; for example, a base ending in ?k=v gives
        // ?k=v&mediaid=M&adspotid=A&adcount=1.
        String url = base + (base.contains("?") ? "&" : "?")
                + "mediaid=" + encode(mediaId)
                + "&adspotid=" + encode(adspotId)
                + "&adcount=" + adCount;
        LogUtil.AdvanceLog("request strategy : " + url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setUseCaches(false);
            int code = connection.getResponseCode();
            // Any non-200 status becomes an IOException, which the public callers turn into null.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("strategy http code " + code);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // The body is decoded as UTF-8 only after it has been read in full.
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * @return the suppliers of a strategy reply, or null if it is not a valid reply with at least
     * one supplier
     */
    private ArrayList<SdkSupplier> parseSupplierList(String reply) {
        if (TextUtils.isEmpty(reply)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(reply);
            // A missing code counts as -1 and is rejected, as is any code other than 200.
            if (json.optInt("code", -1) != 200) {
                return null;
            }
            JSONArray array = json.optJSONArray("suppliers");
            if (array == null || array.length() == 0) {
                return null;
            }
            ArrayList<SdkSupplier> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not JSON objects are skipped instead of failing the whole list.
                if (item == null) {
                    continue;
                }
                SdkSupplier supplier = new SdkSupplier();
                supplier.id = item.optString("id", "");
                supplier.name = item.optString("name", "");
                // Without sdktag, the name serves as the tag, so a supplier named gdt still maps
                // to gdt's supplier id.
                supplier.sdkTag = item.optString("sdktag", supplier.name);
                supplier.priority = item.optInt("priority", 0);
                supplier.mediaid = item.optString("mediaid", "");
                supplier.adspotid = item.optString("adspotid", "");
                supplier.timeout = item.optInt("timeout", 0);
                // Every supplier takes this instance's adCount, not a value from the reply.
                supplier.adCount = adCount;
                supplier.imptk = toList(item.optJSONArray("imptk"));
                supplier.clicktk = toList(item.optJSONArray("clicktk"));
                supplier.succeedtk = toList(item.optJSONArray("succeedtk"));
                supplier.failedtk = toList(item.optJSONArray("failedtk"));
                supplier.loadedtk = toList(item.optJSONArray("loadedtk"));
                list.add(supplier);
            }
            // A supplier array holding only non-object entries leaves the list empty, which is
            // returned as null.
            return list.isEmpty() ? null : list;
        } catch (Throwable e) {
            LogUtil.AdvanceErr("策略解析失败: " + e);
            return null;
        }
    }

    private static ArrayList<String> toList(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // Empty strings are dropped, so a blank tracking entry never produces a request.
            String value = array.optString(i, "");
            if (!TextUtils.isEmpty(value)) {
                list.add(value);
            }
        }
        return list;
    }

    /**
     * Moves a URL on the default tracking host to the base given by TRACK_URL_PROPERTY, if set.
     */
    private static String trackBase(String url) {
        String base = System.getProperty(TRACK_URL_PROPERTY);
        // Only URLs that start with DEFAULT_TRACK_URL followed by a slash are moved. For example,
        // with the property set to B, DEFAULT_TRACK_URL + "/imp?x=1" becomes B + "/imp?x=1". URLs
        // on other hosts pass through unchanged.
        if (!TextUtils.isEmpty(base) && url.startsWith(DEFAULT_TRACK_URL + "/")) {
            return base + url.substring(DEFAULT_TRACK_URL.length());
        }
        return url;
    }

    private SharedPreferences getPreferences(Context context) {
        Context ctx = context != null ? context : this.context;
        if (ctx == null) {
            return null;
        }
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static String cacheKey(String mediaId, String adspotId) {
        return SP_KEY_PREFIX + mediaId + "_" + adspotId;
    }

    private static String encode(String value) {
        try {
            // A null value becomes an empty parameter value.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
