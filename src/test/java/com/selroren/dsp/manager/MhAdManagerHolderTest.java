/*
 * Robolectric tests of MhAdManagerHolder.init, which requests the media config from
 * AdConstant.base_url and starts the ad platforms listed in the answer. Before each test every
 * static boolean of the holder is cleared so that init starts afresh, and base_url is restored
 * after each test. The platform start counters are static across tests, so each test compares them
 * with their values taken just before init.
 */
package com.selroren.dsp.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.game.zw.stub.StandInServer;
import com.heytap.msp.mobad.api.MobAdManager;
import com.kwad.sdk.api.KsAdSDK;
import com.selroren.dsp.config.AdConstant;
import com.selroren.dsp.utils.FileUtils;
import com.vivo.mobilead.manager.VivoAdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MhAdManagerHolderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String savedBase = AdConstant.base_url;

    @Before
    public void resetStartFlags() throws Exception {
        // setBoolean(null, ...) only works on static fields; an instance boolean field here would
        // make it throw.
        for (Field f : MhAdManagerHolder.class.getDeclaredFields()) {
            if (f.getType() == boolean.class) {
                f.setAccessible(true);
                f.setBoolean(null, false);
            }
        }
    }

    @After
    public void restore() {
        AdConstant.base_url = savedBase;
    }

    /**
     * Runs up to 250 rounds of 20 ms, idling the main looper each round.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void initStartsEachListedPlatformOnce() throws Exception {
        // Before any successful init, get throws.
        assertThrows(RuntimeException.class, MhAdManagerHolder::get);
        AdConstant.base_url = StandInServer.start("1.0").baseUrl() + "/";
        int oppo = MobAdManager.getInitCount();
        int ks = KsAdSDK.getInitCount();
        MhAdManagerHolder.init(app, "media-demo");
        // A second init must not start any platform again.
        MhAdManagerHolder.init(app, "media-demo");
        await(() -> MobAdManager.getInitCount() > oppo && KsAdSDK.getInitCount() > ks);
        // Waits about half a second more, so a late second start would show up before the exact
        // counts below are checked.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(oppo + 1, MobAdManager.getInitCount());
        assertEquals("oppo-3001", MobAdManager.getInitAppId());
        assertEquals(ks + 1, KsAdSDK.getInitCount());
        assertEquals("ks-9001", KsAdSDK.getInitAppId());
        assertNotNull(MhAdManagerHolder.get());
        assertEquals("tt-5001", TTAdSdk.getConfig().getAppId());
        assertEquals("media-demo", MhAdManagerHolder.mediaId);
    }

    @Test
    public void vivoStartsWithTheApplicationWhenInitIsGivenAnActivity() throws Exception {
        AdConstant.base_url = StandInServer.start("1.0").baseUrl() + "/";
        int vivo = VivoAdManager.getInitCount();
        MhAdManagerHolder.init(Robolectric.buildActivity(Activity.class).get(), "media-demo");
        await(() -> VivoAdManager.getInitCount() > vivo);
        assertEquals(vivo + 1, VivoAdManager.getInitCount());
        assertEquals("vivo-7001", VivoAdManager.getInitAppId());
    }

    @Test
    public void failedMediaRequestWritesErrorLogLine() throws Exception {
        // Binding and then closing a socket yields a local port that nothing listens on, so the
        // media request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            AdConstant.base_url = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        MhAdManagerHolder.init(app, "media-down");
        File log = new File(app.getFilesDir(), "err_req_log/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        await(() -> log.length() > 0);
        // The fields are laid out as FileUtils.writeErr writes them (see FileUtilsTest): field 1
        // is its path argument, field 2 its code, and field 5 its position argument, here the
        // media id.
        String[] f = FileUtils.readFile(log.getPath()).split("\\|");
        assertEquals("1", f[1]);
        assertEquals("2", f[2]);
        assertEquals("media-down", f[5]);
        // A failed request leaves the holder unstarted.
        assertThrows(RuntimeException.class, MhAdManagerHolder::get);
    }
}
