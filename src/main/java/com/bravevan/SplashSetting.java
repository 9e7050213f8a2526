package com.bravevan;

import android.view.View;

/**
 * What a splash adapter reports to, and reads from, the splash ad spot that drives it.
 * The adapter calls exactly one of adapterDidSkip / adapterDidTimeOver when the ad ends, and
 * adapterDidFailed when the channel has no ad or cannot be started.
 */
public interface SplashSetting {

    /**
     * @return a custom skip view to use for the GDT splash instead of the adapter's skipView,
     * or null to use the skipView
     */
    View getGdtSkipContainer();

    /**
     * @return true if a click on the GDT splash should still count as a skip when it is dismissed
     */
    boolean isGdtClickAsSkip();

    /**
     * 渠道广告加载成功
     */
    void adapterDidSucceed();

    /**
     * 渠道广告展示
     */
    void adapterDidShow();

    /**
     * 渠道广告点击
     */
    void adapterDidClicked();

    /**
     * 用户跳过
     */
    void adapterDidSkip();

    /**
     * 倒计时结束
     */
    void adapterDidTimeOver();

    /**
     * 渠道广告失败
     */
    void adapterDidFailed();
}
