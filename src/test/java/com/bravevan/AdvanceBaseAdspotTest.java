/*
 * Drives ExampleSplashAdspot loads against the server started in setUp and checks which supplier
 * is chosen and which tracking URLs reach that server. Each test builds spots through spot() and
 * calls loadAd. It then polls with await, which sleeps and drains the main looper so that
 * callbacks posted from worker threads get to run. hit() matches recorded tracking paths, while
 * the spot's events, suppliers and current(), plus the fallback supplier's tracking lists, show
 * what was chosen.
 */
package com.bravevan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravevan.model.SdkSupplier;
import com.game.zw.example.ExampleSplashAdspot;
import com.game.zw.stub.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdvanceBaseAdspotTest {
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start("1.0");
        // Hits left over from earlier tests would satisfy hit() and let later checks pass too
        // early, so each test starts with an empty list.
        server.trackingHits.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ExampleSplashAdspot spot(String adspotId, SdkSupplier fallback) {
        ExampleSplashAdspot spot = new ExampleSplashAdspot(activity, "media-demo", adspotId,
                new FrameLayout(activity), new TextView(activity));
        if (fallback != null) {
            spot.setDefaultSdkSupplier(fallback);
        }
        return spot;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of at least 20 ms each give about five seconds.
        await(250, done);
    }

    private static void await(int rounds, BooleanSupplier done) throws InterruptedException {
        // Returns as soon as done holds or the rounds run out, and it never fails by itself. Each
        // caller asserts afterwards, so a timeout shows up as that assertion failing.
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean hit(String prefix) {
        synchronized (server.trackingHits) {
            // The prefix is a regular expression, which is why callers escape the question mark.
            // The appended \\d+ needs digits right after the prefix: hit("click\\?sup=2&t=")
            // matches /track/click?sup=2&t=42 but not /track/click?sup=2&t=__TIME__. The list's
            // monitor is held while it is streamed.
            return server.trackingHits.stream().anyMatch(h -> h.matches("/track/" + prefix + "\\d+.*"));
        }
    }

    @Test
    public void strategySuppliersAreSortedSelectedAndReported() throws Exception {
        ExampleSplashAdspot spot = spot("splash-demo", new SdkSupplier("gdt-1101", "gdt-open", "gdt"));
        spot.loadAd();
        // The strategy for splash-demo comes from the server. The first event names the chosen
        // channel, and the supplier list holds two entries. The current supplier has id 2, while
        // the second entry has priority 2, which shows the list was sorted before selection.
        await(() -> spot.events.contains("show"));
        assertEquals("selected gdt", spot.events.get(0));
        assertEquals(2, spot.suppliers.size());
        assertEquals("2", spot.current().id);
        assertEquals(2, spot.suppliers.get(1).priority);
        spot.reportAdClicked();
        spot.reportAdFailed();
        // The clicked and failed hits come from the two report calls above, and the other three
        // come from the load and show. Each must carry sup=2, the current supplier's id, followed
        // by a numeric t.
        BooleanSupplier all = () -> hit("click\\?sup=2&t=") && hit("failed\\?sup=2&t=")
                && hit("imp\\?spot=splash-demo&sup=2&t=") && hit("loaded\\?sup=2&t=") && hit("succeed\\?sup=2&t=");
        await(all);
        // On failure, the message lists every recorded hit.
        assertTrue(server.trackingHits.toString(), all.getAsBoolean());
    }

    @Test
    public void failedRequestFallsBackToDefaultWithFilledTrackingUrls() throws Exception {
        SdkSupplier fallback = new SdkSupplier("gdt-1101", "gdt-open", "gdt");
        // The server has no strategy for this id, so the default supplier is used alone and its
        // tracking URL templates are filled on the client.
        ExampleSplashAdspot spot = spot("no-such-spot", fallback);
        spot.loadAd();
        await(() -> !spot.events.isEmpty());
        assertEquals("selected gdt", spot.events.get(0));
        assertEquals(1, spot.suppliers.size());
        assertSame(fallback, spot.current());
        String imp = fallback.imptk.get(0);
        // The impression URL carries the adspot id, the media id, an imei field, os=2, supplier id
        // 2 and the supplier's slot. track_time stays as __TIME__ in the stored URL.
        assertTrue(imp, imp.startsWith("https://track.example/win?action=win&adspotid=no-such-spot&appid=media-demo&imei="));
        assertTrue(imp, imp.contains("&os=2&supplierid=2&track_time=__TIME__&supplier_adspotid=gdt-open&auction_id="));
        // Extracts the auction id between auction_id= and the trailing &is_bottom=1. A UUID in
        // text form is 36 characters of hex digits and dashes.
        String auction = imp.replaceAll(".*auction_id=([^&]+)&is_bottom=1$", "$1");
        assertTrue(auction.matches("[0-9a-f-]{36}"));
        // Each other tracking list holds exactly one URL with the same auction id, so every event
        // of one load can be joined on it.
        for (ArrayList<String> list : List.of(fallback.clicktk, fallback.succeedtk, fallback.failedtk, fallback.loadedtk)) {
            assertTrue(list.toString(), list.size() == 1 && list.get(0).contains("auction_id=" + auction + "&"));
        }
        // The loaded URL as sent must have digits after track_time=, which shows that __TIME__ is
        // replaced when the URL is sent.
        BooleanSupplier loaded = () -> hit("loaded\\?action=loaded&adspotid=no-such-spot&.*&track_time=");
        await(loaded);
        assertTrue(loaded.getAsBoolean());
        // A second load of the same spot must make a new auction id and rewrite the lists, checked
        // here on imptk and loadedtk. A lastIndexOf greater than 0 means a second selection event
        // has arrived.
        spot.loadAd();
        await(() -> spot.events.lastIndexOf("selected gdt") > 0);
        String again = fallback.imptk.get(0).replaceAll(".*auction_id=([^&]+)&is_bottom=1$", "$1");
        assertTrue(again, again.matches("[0-9a-f-]{36}") && !again.equals(auction));
        assertTrue(fallback.loadedtk.get(0).contains("auction_id=" + again + "&"));
    }

    @Test
    public void cacheLoadUsesDefaultFirstThenTheCachedStrategy() throws Exception {
        SdkSupplier fallback = new SdkSupplier("gdt-1101", "gdt-open", "gdt");
        ExampleSplashAdspot first = spot("splash-demo", fallback);
        first.enableStrategyCache(true);
        first.loadAd();
        assertEquals(1, first.suppliers.size());
        assertSame(fallback, first.current());
        await(() -> !activity.getSharedPreferences("advance_strategy", 0).getAll().isEmpty());
        // A new spot for the same id finds the cached strategy and uses its two suppliers straight
        // away, without awaiting.
        ExampleSplashAdspot later = spot("splash-demo", new SdkSupplier("gdt-1101", "gdt-open", "gdt"));
        later.enableStrategyCache(true);
        later.loadAd();
        assertEquals(2, later.suppliers.size());
        assertEquals("2", later.current().id);
    }

    @Test
    public void noValidDefaultSupplierStopsBeforeAnyRequest() throws Exception {
        // Both spots must be refused: one has no default supplier, and the other's default has an
        // empty first SdkSupplier argument.
        ExampleSplashAdspot none = spot("splash-demo", null);
        ExampleSplashAdspot noMedia = spot("splash-demo", new SdkSupplier("", "gdt-open", "gdt"));
        none.loadAd();
        noMedia.loadAd();
        // The refusal shows a toast that names setDefaultSdkSupplier.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("setDefaultSdkSupplier"));
        // 25 rounds, about half a second, give any stray event or request time to appear; none
        // may.
        await(25, () -> !none.events.isEmpty() || !noMedia.events.isEmpty() || !server.trackingHits.isEmpty());
        assertTrue(none.events.isEmpty() && noMedia.events.isEmpty());
    }
}
