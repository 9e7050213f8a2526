/*
 * Callbacks for an interstitial ad: request, timeout, shown, failed and closed.
 */
package com.game.zw.listener;

/*
 * 插屏广告回调，由游戏实现
 */
public interface FullAdListener {

    void isGameRequest(boolean isRequest);

    void isAdTimeOut(boolean isTimeOut);

    void showSuccess();

    void showFail();

    void close();
}
