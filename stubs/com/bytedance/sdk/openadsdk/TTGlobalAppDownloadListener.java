/* Stand-in for the headline ad SDK's app-wide download listener: a plain replacement so the library's code runs; not the real SDK. */
package com.bytedance.sdk.openadsdk;

/** The stand-in downloads nothing, so it never calls these. */
public interface TTGlobalAppDownloadListener {
    void onDownloadActive(TTAppDownloadInfo info);

    void onDownloadPaused(TTAppDownloadInfo info);

    void onDownloadFailed(TTAppDownloadInfo info);

    void onInstalled(String fileName, String appName, long totalSize, int percent);

    void onDownloadFinished(TTAppDownloadInfo info);
}
