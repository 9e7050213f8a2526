/*
 * Maps the active connection to a small code. No context, no ConnectivityManager, no active or
 * connected network, an unlisted transport type or any Throwable all give NETWORK_NONE. Wi-Fi and
 * Ethernet both give NETWORK_WIFI. Mobile data goes through mobileType, which sorts the radio
 * subtype by generation.
 */
package com.selroren.madsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Kind of the active network connection, as a small number for the SDK's logs.
 */
public class NetWorkUtils {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_5G = 5;
    /** Mobile data of a generation not listed above. */
    public static final int NETWORK_MOBILE = 6;

    /**
     * @return one of the NETWORK_ constants; NETWORK_NONE when nothing is connected or the state
     * can't be read. Ethernet counts as NETWORK_WIFI.
     */
    @SuppressWarnings("deprecation")
    public static int getNetWorkConnectionType(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return NETWORK_NONE;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo is null when there is no default network, and a network that is
            // still connecting is not yet connected, so both count as none.
            if (info == null || !info.isConnected()) {
                return NETWORK_NONE;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_ETHERNET:
                    return NETWORK_WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    return mobileType(info.getSubtype());
                // Any other transport, for example TYPE_BLUETOOTH, gives NETWORK_NONE even when it
                // is connected.
                default:
                    return NETWORK_NONE;
            }
        } catch (Throwable e) {
            // Reading the state needs ACCESS_NETWORK_STATE
            Log.d("NetWorkUtils", "getNetWorkConnectionType failed: " + e);
            return NETWORK_NONE;
        }
    }

    /**
     * Sorts TelephonyManager subtypes by generation. For example, NETWORK_TYPE_LTE gives
     * NETWORK_4G and NETWORK_TYPE_NR gives NETWORK_5G, while IWLAN is also counted as 4G.
     * NETWORK_TYPE_UNKNOWN and any subtype not listed here reach default and give NETWORK_MOBILE,
     * so the result is never NETWORK_NONE for a connected mobile network.
     */
    private static int mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is mobile service carried over Wi-Fi, and it is grouped with LTE here.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            default:
                return NETWORK_MOBILE;
        }
    }
}
