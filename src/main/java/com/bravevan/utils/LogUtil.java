/*
 * Wraps android.util.Log with one fixed tag; String.valueOf logs a null message as the text null.
 */
package com.bravevan.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "Advance";

    public static void AdvanceLog(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void AdvanceErr(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
