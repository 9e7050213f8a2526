package com.selroren.madsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Facts about the host app.
 */
public class AppUtil {

    /**
     * @return the host app's versionName, or "" when the context is null or the package manager
     * has no versionName for it
     */
    public static String getVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info != null && info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception e) {
            Log.e("AppUtil", "getVersion failed: " + e);
        }
        return "";
    }
}
