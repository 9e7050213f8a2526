/*
 * Runs GdtSplashAdapter directly, with an ExampleSplashAdspot as its setting, and moves the main
 * looper's clock forward. This checks the splash countdown, the skip text, and the events reported
 * for show, click, skip, timeout and an empty slot id. The container and skip views are fields, so
 * every show call within one test reuses them.
 */
package com.bravevan.gdt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravevan.model.SdkSupplier;
import com.game.zw.example.ExampleSplashAdspot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GdtSplashAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout container = new FrameLayout(activity);
    private final TextView skip = new TextView(activity);

    /**
     * Idles the looper once so the adapter's posted load and show callbacks have run before the
     * caller reads events.
     */
    private ExampleSplashAdspot show(String slotId, String skipText, boolean clickAsSkip) {
        ExampleSplashAdspot setting = new ExampleSplashAdspot(activity, "media-demo", "splash-demo", container, skip);
        setting.clickAsSkip = clickAsSkip;
        new GdtSplashAdapter(activity, setting, new SdkSupplier("gdt-1101", slotId, "gdt"), container, skip, skipText).loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        return setting;
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void splashShowsInContainerWithTickingSkipTextThenTimesOver() {
        // A null skip text gives the default label. The count starts at 5 and drops by one each
        // second: after 1 s it reads 4, and after 5 s in all it reaches 0. At that point time over
        // is reported and the ad view is removed from the container.
        ExampleSplashAdspot setting = show("gdt-open", null, false);
        assertEquals(Arrays.asList("succeed", "show"), setting.events);
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("跳过 5", skip.getText().toString());
        idleFor(1000);
        assertEquals("跳过 4", skip.getText().toString());
        idleFor(4000);
        assertEquals("跳过 0", skip.getText().toString());
        assertEquals(Arrays.asList("succeed", "show", "time over"), setting.events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void dismissalIsSkipUnlessClickedWhileClickAsSkipTurnsClickIntoSkip() {
        // With the format %ds, the label after one second is 4s. Clicking the ad and then the skip
        // view reports time over rather than skip. When clickAsSkip is set, the same sequence
        // reports skip instead.
        assertEquals(Arrays.asList("succeed", "show", "skip"), end(show("gdt-open", "%ds", false), false));
        assertEquals("4s", skip.getText().toString());
        assertEquals(Arrays.asList("succeed", "show", "click", "time over"), end(show("gdt-open", null, false), true));
        assertEquals(Arrays.asList("succeed", "show", "click", "skip"), end(show("gdt-open", null, true), true));
    }

    // after one second, optionally clicks the ad, then clicks the skip view
    private List<String> end(ExampleSplashAdspot setting, boolean clickAd) {
        idleFor(1000);
        if (clickAd) {
            // Clicks the most recently added child, the ad view from the latest show, since the
            // container is shared.
            container.getChildAt(container.getChildCount() - 1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        skip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return setting.events;
    }

    @Test
    public void emptySlotIdReportsFailed() {
        // An empty slot id fails before anything is added, so the skip view stays GONE.
        ExampleSplashAdspot setting = show("", null, false);
        assertEquals(Arrays.asList("failed"), setting.events);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, skip.getVisibility());
    }
}
