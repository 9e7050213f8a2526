/*
 * Counts ad events per type and slot in the ad manager's arrays and reports each event to a
 * statistics endpoint. adStatistics checks the ids, bumps the counter chosen by adType, builds a
 * short JSON body and hands it to SendRequestHelper, a one-shot thread that POSTs it to ServerUrl.
 * The caller never waits for the request, and failures are only printed or logged, never returned.
 */
package com.game.zw.network;

import android.text.TextUtils;
import android.util.Log;

import com.game.zw.ads.XuanleAdManager;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class BusinessSystem {
    private static final int PLATFORM_KEY_ANDROID = 1;
    private static final int PLATFORM_KEY_IOS = 2;
    private static final int PLATFORM_KEY_WIN32 = 3;
    /**
     * Read once when the class is initialized, so the zw.stats.url property must be set before
     * BusinessSystem is first touched; later changes are ignored.
     */
    private static final String ServerUrl = System.getProperty("zw.stats.url", "http://203.0.113.10/BusinessSystem/System.php");
    private static final boolean OpenStatistic = true;

    /**
     * An empty appId or appVersion drops the event entirely, counting included. For adType 1 to 4,
     * index must be a valid slot in the matching counter array; any other adType skips counting
     * but is still reported.
     */
    public static void adStatistics(String appId, String appVersion, int index, int adType, String error) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appVersion)) {
            return;
        }
        switch (adType) {
            case 1:
                XuanleAdManager.getInstance().t_open[index]++;
                break;
            case 2:
                XuanleAdManager.getInstance().t_banner[index]++;
                Log.e("Banner", "Banner = "+ index+" --- "+ XuanleAdManager.getInstance().t_banner[index]);
                break;
            case 3:
                XuanleAdManager.getInstance().t_full[index]++;
                break;
            case 4:
                XuanleAdManager.getInstance().t_video[index]++;
                break;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("ji", appId);
            json.put("gi", XuanleAdManager.gameId);
            json.put("pk", PLATFORM_KEY_ANDROID);
            json.put("av", appVersion);
            json.put("pos", adType);
            json.put("rt", index);
            // The error text is normalized: null becomes an empty string, and a 300-character
            // message keeps only its first 255 characters.
            if (error == null) {
                error = "";
            }else if (error.length()>255){
                error = error.substring(0,255);
            }
            json.put("err", error);
            // Each event gets its own thread, so adStatistics returns at once.
            new SendRequestHelper("ad_sta", json.toString()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class SendRequestHelper extends Thread {

        private static final String TAG = "RequstAd";

        private String mAction;
        private String mParamData;

        public SendRequestHelper(String action, String data) {
            mAction = action;
            mParamData = data;
        }

        @Override
        public void run() {
            super.run();
            if (TextUtils.isEmpty(mAction) || TextUtils.isEmpty(mParamData)) {
                return;
            }
            HttpURLConnection connection = null;
            try {
                // The action travels in the query string, for example "?action=ad_sta", while the
                // body below is the raw JSON text, not form fields.
                connection = (HttpURLConnection) new URL(BusinessSystem.ServerUrl + "?action=" + mAction).openConnection();
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                //连接超时为1秒
                connection.setConnectTimeout(1000);
                connection.connect();

                DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                out.write(mParamData.getBytes("UTF-8"));
                out.flush();
                out.close();

                // Reading the response code completes the exchange; a non-200 status is only
                // logged, with no retry.
                int resultCode = connection.getResponseCode();
                if (resultCode != HttpURLConnection.HTTP_OK) {
                    Log.d(TAG, "resultCode : "+resultCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is released on every path, including when connect or write
                // throws.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

}
