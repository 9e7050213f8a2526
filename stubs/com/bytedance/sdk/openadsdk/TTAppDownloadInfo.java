/* Stand-in for the headline ad SDK's download progress record: a plain replacement so the library's code runs; not the real SDK. */
package com.bytedance.sdk.openadsdk;

/** Passed to TTGlobalAppDownloadListener; the stand-in never makes one, as it downloads nothing. */
public class TTAppDownloadInfo {
}
