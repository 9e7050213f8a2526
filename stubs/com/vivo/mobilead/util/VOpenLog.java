/* Stand-in for the com.vivo.mobilead ad SDK's log switch: a plain replacement so the library's code runs; not the real SDK. */
package com.vivo.mobilead.util;

public class VOpenLog {
    private static boolean enableLog;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }
}
