/* Stand-in for the headline ad SDK's per-ad download listener: a plain replacement so the library's code runs; not the real SDK. */
package com.bytedance.sdk.openadsdk;

/** The stand-in downloads nothing, so it never calls these. */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
