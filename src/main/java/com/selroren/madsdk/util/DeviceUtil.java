package com.selroren.madsdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Device identifiers the SDK reports with its requests and error logs.
 */
public class DeviceUtil {
    /**
     * The device's OAID once the device-id service has reported it; "" until then.
     */
    public static String oaId = "";

    private static String imei;

    /**
     * A null id is stored as "".
     */
    public static void setOaId(String id) {
        oaId = id == null ? "" : id;
    }

    /**
     * @return the IMEI (or the older device id), or "" when READ_PHONE_STATE is not granted or the
     * system refuses it. A found value is kept for later calls.
     */
    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        if (context == null) {
            return "";
        }
        try {
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String id;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                id = tm.getImei();
            } else {
                id = tm.getDeviceId();
            }
            if (!TextUtils.isEmpty(id)) {
                imei = id;
                return id;
            }
        } catch (Throwable e) {
            // Since Android 10 only privileged apps may read it
            Log.d("DeviceUtil", "getImei refused: " + e);
        }
        return "";
    }
}
