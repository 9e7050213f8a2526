/* Stand-in for the GDT ad SDK's native ad data: a plain replacement so the library's code runs; not the real SDK. */
package com.qq.e.ads.nativ;

/**
 * One loaded native ad, with its lifecycle and video controls.
 */
public interface NativeUnifiedADData {
    void destroy();

    void resume();

    void resumeVideo();

    void setVideoMute(boolean mute);

    void startVideo();

    void pauseVideo();

    void stopVideo();

    void preloadVideo(VideoPreloadListener listener);
}
