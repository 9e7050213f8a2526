/*
 * Runs ExampleSplashActivity under Robolectric with chosen runtime permissions and a main-looper
 * clock moved by hand. With every permission granted, it shows a splash ad in adsFl and then opens
 * the login screen after a countdown, even when no splash channel has an open id. With a
 * permission refused, it shows a toast, opens the app's settings page and finishes. Each check
 * idles for some seconds and then reads which screen, if any, the splash started.
 */
package com.game.zw.base;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.game.zw.ads.XuanleAdManager;
import com.game.zw.common.R;
import com.game.zw.example.ExampleLoginActivity;
import com.game.zw.example.ExampleSplashActivity;
import com.game.zw.example.StartExample;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.App.class)
public class SplashActivityTest {

    /**
     * Granting all three lets the splash go on to its ad, as the first two tests show.
     */
    private static final String[] ALL = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION};

    private static ExampleSplashActivity start(String... granted) {
        // Granted before the activity is built, so its start-up check already sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        return Robolectric.buildActivity(ExampleSplashActivity.class).setup().get();
    }

    // idles, then the class of the screen started, or null
    private static String after(ExampleSplashActivity splash, int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // getNextStartedActivity also removes the intent from the queue, so each call sees only
        // screens started since the last call.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void assertAd(ExampleSplashActivity splash, int views, int icon) {
        assertEquals(views, ((ViewGroup) splash.findViewById(R.id.adsFl)).getChildCount());
        assertEquals(icon, splash.findViewById(R.id.iv_bottom_icon).getVisibility());
    }

    @Test
    public void adShownThenLoginOpens() {
        ExampleSplashActivity splash = start(ALL);
        // After 1 s nothing has been opened, one ad view sits in adsFl and the bottom icon is
        // visible; by 5 s the login screen has been started and the splash is finishing.
        assertNull(after(splash, 1));
        assertAd(splash, 1, View.VISIBLE);
        assertEquals(ExampleLoginActivity.class.getName(), after(splash, 4));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noAdStillJumpsWhenTheCountdownEnds() {
        // both splash channels without an open id
        XuanleAdManager.getInstance().initWithApplication(RuntimeEnvironment.getApplication(), 1001, Map.of(
                "ch_tencent", Map.of("appId", "gdt-1101"), "ch_headline", Map.of("appId", "tt-5001")));
        // With no open ids, the container stays empty and the icon hidden for 5 s, yet by 7 s the
        // login screen opens, so the countdown ends the splash by itself.
        ExampleSplashActivity splash = start(ALL);
        assertNull(after(splash, 5));
        assertAd(splash, 0, View.INVISIBLE);
        assertEquals(ExampleLoginActivity.class.getName(), after(splash, 2));
    }

    @Test
    public void refusedPermissionsGiveToastSettingsAndFinish() {
        // Only READ_PHONE_STATE is granted, so the splash requests the rest.
        ExampleSplashActivity splash = start(READ_PHONE_STATE);
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
        // The denial is fed in directly, with WRITE_EXTERNAL_STORAGE at -1,
        // PackageManager.PERMISSION_DENIED.
        splash.onRequestPermissionsResult(1024, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("权限"));
        Intent settings = shadowOf(splash).getNextStartedActivity();
        // The settings intent targets this app through a package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());
    }
}
