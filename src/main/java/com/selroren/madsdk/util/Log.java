package com.selroren.madsdk.util;

/**
 * The SDK's log front: every call goes to android.util.Log. A null message is logged as "null",
 * so a call with e.getMessage() never throws.
 */
public class Log {
    private static final String DEFAULT_TAG = "MhSdk";

    public static void d(String msg) {
        android.util.Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag(tag), String.valueOf(msg));
    }

    /**
     * Logs msg followed by value, e.g. d(TAG, "packName is:", name).
     */
    public static void d(String tag, String msg, String value) {
        android.util.Log.d(tag(tag), String.valueOf(msg) + value);
    }

    public static void d(String tag, String msg, Throwable tr) {
        android.util.Log.d(tag(tag), String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag(tag), String.valueOf(msg));
    }

    private static String tag(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }
}
