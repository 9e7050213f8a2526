/*
 * Reward video callbacks: timeout flag, shown, failed and closed.
 */
package com.game.zw.listener;

/*
 * 激励视频回调，由游戏实现
 */
public interface VideoAdListener {

    void isAdTimeOut(boolean isTimeOut);

    void showSuccess();

    void showFail();

    void close();
}
