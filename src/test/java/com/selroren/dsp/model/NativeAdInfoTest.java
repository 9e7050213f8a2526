/*
 * Plain JUnit tests that NativeAdInfo forwards its lifecycle and video calls to a
 * NativeUnifiedADData object and forwards only destroy to a NativeData object. They also check
 * that NativeAdInfo ignores null or an object of any other type.
 */
package com.selroren.dsp.model;

import static org.junit.Assert.*;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.selroren.madsdk.model.NativeData;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeAdInfoTest {

    @Test
    public void lifecycleAndVideoCallsReachGdtAd() {
        List<Object> calls = new ArrayList<>();
        NativeAdInfo info = new NativeAdInfo();
        // The proxy logs each method name, followed by its first argument when there is one, so
        // forwarded arguments are checked in order.
        info.setNativeADData(Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NativeUnifiedADData.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    // A proxy passes null args for a method without parameters.
                    if (args != null) {
                        calls.add(args[0]);
                    }
                    return null;
                }));
        // The bodies are empty because the listener is only compared by identity in the expected
        // list.
        VideoPreloadListener listener = new VideoPreloadListener() {
            public void onVideoCached() {
            }

            public void onVideoCacheFailed(int errorNo, String msg) {
            }
        };
        info.resume();
        info.resumeVideo();
        info.setVideoMute(true);
        info.startVideo();
        info.pauseVideo();
        info.stopVideo();
        info.preloadVideo(listener);
        info.destroy();
        assertEquals(Arrays.asList("resume", "resumeVideo", "setVideoMute", true, "startVideo", "pauseVideo",
                "stopVideo", "preloadVideo", listener, "destroy"), calls);
    }

    @Test
    public void onlyDestroyReachesNativeDataAndOtherObjectsAreLeftAlone() {
        NativeData data = new NativeData();
        NativeAdInfo info = new NativeAdInfo();
        info.setNativeADData(data);
        info.resume();
        info.stopVideo();
        assertFalse(data.isDestroyed());
        info.destroy();
        assertTrue(data.isDestroyed());
        // There are no asserts here: the test passes if none of these calls throws for null or for
        // a String.
        for (Object other : new Object[]{null, "not an ad"}) {
            info.setNativeADData(other);
            info.resume();
            info.startVideo();
            info.preloadVideo(null);
            info.destroy();
        }
    }
}
