/*
 * Checks how XuanleAdManager.initWithApplication starts ad SDKs from the channel map: only the
 * channels in the map are started, each with its own appId. A channel left out stays off for the
 * splash rotation, so showOpen adds nothing and moves the rotation on, while the next channel
 * fills the container. A second init call with other channels starts those SDKs. The last test
 * runs in its own sandbox with a plain Application, so the crash reporter's start can be seen in
 * its log.
 */
package com.game.zw.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.game.zw.example.StartExample;
import com.game.zw.listener.OpenAdListener;
import com.qq.e.comm.managers.GDTADManager;
import com.selroren.dsp.manager.MhAdManagerHolder;
import com.selroren.madsdk.util.DeviceUtil;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.App.class)
public class XuanleAdManagerSetupTest {

    @Test
    public void onlyMappedChannelsAreOnAndStartedWithTheirIds() {
        var app = RuntimeEnvironment.getApplication();
        // ANDROID_ID is set before init, so the device id copied into DeviceUtil.oaId can be
        // recognised.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "oaid-1");
        // Both static ids are cleared first, so the assertions below prove that init wrote oaId
        // and left mediaId as it was.
        MhAdManagerHolder.mediaId = DeviceUtil.oaId = "";
        XuanleAdManager x = XuanleAdManager.getInstance();
        // Only ch_tencent is given, with an app id and an open id; ch_headline and ch_my are
        // absent.
        x.initWithApplication(app, 7, Map.of("ch_tencent", Map.of("appId", "gdt-7", "openId", "gdt-open")));
        assertEquals("gdt-7", GDTADManager.getInstance().getAppId());
        assertEquals("oaid-1", DeviceUtil.oaId);
        assertEquals("", MhAdManagerHolder.mediaId); // MaiYou not started

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        x.initWithAppActivity(activity, "jxm", null);
        // A dynamic proxy answers every OpenAdListener call with null, giving showOpen a listener
        // that does nothing.
        x.setOpenAdListener((OpenAdListener) Proxy.newProxyInstance(OpenAdListener.class.getClassLoader(),
                new Class[]{OpenAdListener.class}, (p, m, a) -> null));
        x.initAds("");
        var ads = AdsManager.getInstance();
        assertEquals("SPLASH_HEADLINE", ads.currentAd(AdsManager.AD_TYPE.OPEN));
        // A fresh container, so its child count shows whether a splash view was added.
        RelativeLayout container = new RelativeLayout(activity);
        x.showOpen(container, new TextView(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount()); // headline is off: the rotation moves on
        assertEquals("SPLASH_TENCENT", ads.currentAd(AdsManager.AD_TYPE.OPEN));
        x.showOpen(container, new TextView(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());

        // A second call with the other two channels starts their SDKs with the given app ids.
        x.initWithApplication(app, 7, Map.of("ch_headline", Map.of("appId", "tt-5001"),
                "ch_my", Map.of("appId", "media-demo")));
        assertEquals("tt-5001", TTAdSdk.getConfig().getAppId());
        assertEquals("media-demo", MhAdManagerHolder.mediaId); // MhAdManagerHolder.init asks the media server with it
    }

    // Bugly starts once per sandbox: this method gets a sandbox of its own, without the App
    @Test
    @Config(application = android.app.Application.class, instrumentedPackages = "com.tencent.bugly")
    public void buglyStartsWithTheUploadStrategy() throws Exception {
        // Binding port 0 and then closing the socket yields a local port with nothing listening,
        // so the crash reporter's server URL leads nowhere.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) { // no upload leaves this machine
            com.tencent.bugly.crashreport.CrashReport.setServerUrl("http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        // An empty channel map still starts the crash reporter, which logs the app package it was
        // given.
        XuanleAdManager.getInstance().initWithApplication(RuntimeEnvironment.getApplication(), 1, Map.of());
        assertTrue(ShadowLog.getLogsForTag("CrashReport").stream()
                .anyMatch(item -> "[param] Set App package: com.game.zw.common".equals(item.msg)));
    }
}
