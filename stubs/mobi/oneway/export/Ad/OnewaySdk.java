/* Stand-in for the mobi.oneway ad SDK's start entry: a plain replacement so the library's code runs; not the real SDK. */
package mobi.oneway.export.Ad;

import android.content.Context;

/**
 * Keeps the publish id of the last configure and counts the calls, so a test can check it ran
 * once.
 */
public class OnewaySdk {
    private static String initAppId;
    private static int initCount;

    public static void configure(Context context, String publishId) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        initAppId = publishId;
        initCount++;
    }

    public static String getInitAppId() {
        return initAppId;
    }

    public static int getInitCount() {
        return initCount;
    }
}
