/*
 * Holds the display fields of one native ad together with the ad object that the SDK produced.
 * Whatever loads the ad fills the fields through plain setters, and setVideo also marks the ad as
 * a video. The lifecycle and video methods forward to nativeADData only when it is a
 * NativeUnifiedADData, and destroy also handles NativeData; for any other type they do nothing, so
 * callers may use them on any ad without checking its type.
 */
package com.selroren.dsp.model;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.selroren.madsdk.model.NativeData;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;

import java.util.List;

public class NativeAdInfo {
    private Bitmap mobAdLogo;
    /**
     * Typed as Object so it can hold an ad from any source; the methods below act only on
     * NativeUnifiedADData and NativeData and ignore any other type.
     */
    private Object nativeADData;    //数据
    private String mob_adtext;
    private int ad_spec;
    private boolean isShown;//是否已展示
    private List<String> imgUrlList;
    private String icon_url;
    private String description;
    /**
     * Starts as an empty string, so getTitle returns non-null until setTitle(null) is called.
     */
    private String title = "";
    /**
     * Public, with accessors too; both width and height stay 0 until set.
     */
    public int width = 0;
    public int height = 0;
    private boolean isDownLoad;
    private View video;  //视频View
    /**
     * Becomes true only through setVideo, and no method in this class sets it back to false.
     */
    private boolean isVideo = false;    //是否是视频广告
    private String pkgName;
    private String appName;

    public Bitmap getMobAdLogo() {
        return mobAdLogo;
    }

    public void setMobAdLogo(Bitmap mobAdLogo) {
        this.mobAdLogo = mobAdLogo;
    }

    public Object getNativeADData() {
        return nativeADData;
    }

    public void setNativeADData(Object nativeADData) {
        this.nativeADData = nativeADData;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public View getVideo() {
        return video;
    }

    public void setVideo(View video) {
        this.video = video;
        isVideo = true;
    }

    public void setShown(boolean shown) {
        isShown = shown;
    }


    public String getMob_adtext() {
        return mob_adtext;
    }

    public void setMob_adtext(String mob_adtext) {
        this.mob_adtext = mob_adtext;
    }

    public int getAd_spec() {
        return ad_spec;
    }

    public void setAd_spec(int ad_spec) {
        this.ad_spec = ad_spec;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isDownLoad() {
        return isDownLoad;
    }

    public void setDownLoad(boolean downLoad) {
        isDownLoad = downLoad;
    }

    private String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    private String getAppName() {
        // Replaces a null or empty name with an empty string in the field itself, so the method
        // never returns null.
        if (TextUtils.isEmpty(appName)) {
            appName = "";
        }
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * 释放广告资源
     */
    public void destroy() {
        // The reference is kept after destroy, so later calls on this object still forward to the
        // destroyed ad.
        if (nativeADData != null) {
            if (nativeADData instanceof NativeUnifiedADData) {
                ((NativeUnifiedADData) nativeADData).destroy();
            } else if (nativeADData instanceof NativeData) {
                ((NativeData) nativeADData).destroy();
            }
        }
    }

    /**
     * 当页面的onResume被调用的时候，这个函数应被调用，以通知广点通
     */
    public void resume() {
        // Only a NativeUnifiedADData receives this call; a NativeData gets nothing here.
        if (nativeADData != null) {
            if (nativeADData instanceof NativeUnifiedADData) {
                ((NativeUnifiedADData) nativeADData).resume();
            }
        }
    }

    /**
     * 如果广告为视频广告，则恢复播放视频
     */
    public void resumeVideo() {
        if (nativeADData != null) {
            // Like resume, this reaches only a NativeUnifiedADData, so pauseVideo and resumeVideo
            // pair up only for that type.
            if (nativeADData instanceof NativeUnifiedADData) {
                ((NativeUnifiedADData) nativeADData).resumeVideo();
            }
        }
    }

    /**
     * 设置广告的声音开关
     * <p>
     * 每个NativeUnifiedADData对象持有全局的音量配置信息
     * 当开发者调用了NativeUnifiedADData的该方法之后，以后每次广告播放均使用用户所期望的配置
     * 即如果之前通过setVideoMute(true)将音量关闭，那么下次某个NativeUnifiedADData加载的广告
     * 的视频会默认将音量关闭
     *
     * @param mute true表示关闭音量，false表示打开音量
     */
    public void setVideoMute(boolean mute) {
        if (nativeADData != null) {
            // The mute state belongs to the wrapped NativeUnifiedADData; for any other type the
            // request is dropped without notice.
            if (nativeADData instanceof NativeUnifiedADData) {
                ((NativeUnifiedADData) nativeADData).setVideoMute(mute);
            }
        }
    }

    /**
     * 窗口有效情况下，可以进行视频的播放，需要注意的是，在使用多个NativeUnifiedADData对象的视频播放功能时
     * 某个视频的播放可能导致其他对象的视频终止播放
     *
     * <p>
     * 【强烈】建议媒体接入方：视频广告自动播放时，应根据广告所在的容器的显示的面积在可见的范围内超过50%
     * 时调用该方法以开始播放视频，并根据容器显示的面积从50%以上滑到50%一下时调用pauseVideo()以暂停视频，
     * 至于在当前获得窗口焦点的情况下进行视频播放。
     * <p>
     * 此外，强烈建议媒体方在广告容器的onDetachedFromWindow回调中调用pauseVideo
     */
    public void startVideo() {
        if (nativeADData != null) {
            // Nothing plays unless nativeADData is a NativeUnifiedADData; for any other type this
            // call returns without effect.
            if (nativeADData instanceof NativeUnifiedADData) {
                ((NativeUnifiedADData) nativeADData).startVideo();
            }
        }
    }

    /**
     * 在需要暂停播放广告视频的地方调用,本方法必须与resumeVideo配套使用
     */
    public void pauseVideo() {
        if (nativeADData != null) {
            if (nativeADData instanceof NativeUnifiedADData) {
                ((NativeUnifiedADData) nativeADData).pauseVideo();
            }
        }
    }

    /**
     * 在需要停止播放广告视频的地方调用
     * 停止播放广告视频将回收资源
     */
    public void stopVideo() {
        if (nativeADData != null) {
            // Stopping frees the video resources of a NativeUnifiedADData; for any other type this
            // call does nothing.
            if (nativeADData instanceof NativeUnifiedADData) {
                ((NativeUnifiedADData) nativeADData).stopVideo();
            }
        }
    }

    /**
     * @param listener 预加载进度监听器
     *
     *      预加载视频，方便用户设置不同的逻辑。
     *         媒体接入时，加载完NativeUnifiedADDate即触发预加载时，其用户体验差（广告未立即展示时，下载却已经占用了用户流量）
     *         媒体游戏接入时，在预加载回调中增加下载进度条，会提高用户体验。
     *
     *      在视频流播放过程中，通过当前处于播放状态的{@link NativeUnifiedADData}对象的
     *      该方法预加载处于非播放状态的{@link NativeUnifiedADData}的视频流。
     *      请注意，可能会出现当前播放的视频已播放完毕时，其他已缓存的视频还未准备播放的问题
     */
    public void preloadVideo(VideoPreloadListener listener) {
        if (nativeADData != null) {
            // The listener is handed straight to the NativeUnifiedADData; for any other type it is
            // never called.
            if (nativeADData instanceof NativeUnifiedADData) {
                ((NativeUnifiedADData) nativeADData).preloadVideo(listener);
            }
        }
    }

}
