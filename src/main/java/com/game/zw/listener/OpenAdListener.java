/*
 * Splash ad callbacks: countdown ticks, shown, jump, timer cancel and load reset.
 */
package com.game.zw.listener;

/*
 * 开屏广告回调，由闪屏页实现
 */
public interface OpenAdListener {

    void jump();

    void showSuccess();

    void cancelTimer();

    void onAdTick(long millisUntilFinished);

    void resetSplashAdLoad();
}
