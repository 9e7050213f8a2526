package com.selroren.dsp.config;

/**
 * Addresses of the ad SDK's own server.
 */
public class AdConstant {
    /**
     * Root of the SDK server, ending with "/". Read from the system property selroren.base.url
     * when this class loads; it can be changed afterwards since the callers read it at call time.
     */
    public static String base_url = System.getProperty("selroren.base.url", "http://sdk.example/");

    /**
     * Path under base_url that receives one day's error request log file.
     */
    public static final String ERR_LOG_PATH = "sdk/errLog";
}
