/* Stand-in for the com.bianxianmao ad SDK's settings: a plain replacement so the library's code runs; not the real SDK. */
package com.bianxianmao.sdk.manager;

public class BDAdvanceConfig {
    private static final BDAdvanceConfig INSTANCE = new BDAdvanceConfig();
    private String appName;
    private boolean debug;
    private boolean audit;

    public static BDAdvanceConfig getInstance() {
        return INSTANCE;
    }

    public BDAdvanceConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public BDAdvanceConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public BDAdvanceConfig enableAudit(boolean audit) {
        this.audit = audit;
        return this;
    }
}
