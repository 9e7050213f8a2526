/* Stand-in for the headline ad SDK's start-up config: a plain replacement so the library's code runs; not the real SDK. */
package com.bytedance.sdk.openadsdk;

/**
 * The settings the SDK is started with. Only the app id and app name are read back.
 */
public class TTAdConfig {

    private String mAppId;
    private String mAppName;
    private boolean mUseTextureView;
    private int mTitleBarTheme;
    private boolean mAllowShowNotify;
    private boolean mAllowShowPageWhenScreenLock;
    private boolean mDebug;
    private TTGlobalAppDownloadListener mGlobalDownloadListener;
    private int[] mDirectDownloadNetworkType = new int[0];
    private boolean mSupportMultiProcess;
    private String[] mNeedClearTaskReset = new String[0];

    private TTAdConfig() {
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppName() {
        return mAppName;
    }

    public static class Builder {
        private final TTAdConfig mConfig = new TTAdConfig();

        public Builder appId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mConfig.mAppName = appName;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            mConfig.mUseTextureView = useTextureView;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            mConfig.mTitleBarTheme = theme;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            mConfig.mAllowShowNotify = allow;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            mConfig.mAllowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder debug(boolean debug) {
            mConfig.mDebug = debug;
            return this;
        }

        /** Kept only: the stand-in never downloads anything, so the listener is never called. */
        public Builder globalDownloadListener(TTGlobalAppDownloadListener listener) {
            mConfig.mGlobalDownloadListener = listener;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            mConfig.mDirectDownloadNetworkType = types == null ? new int[0] : types.clone();
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            mConfig.mSupportMultiProcess = support;
            return this;
        }

        public Builder needClearTaskReset(String... activities) {
            mConfig.mNeedClearTaskReset = activities == null ? new String[0] : activities.clone();
            return this;
        }

        public TTAdConfig build() {
            return mConfig;
        }
    }
}
