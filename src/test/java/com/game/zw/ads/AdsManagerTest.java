/*
 * Exercises the per-slot ad rotation in AdsManager through XuanleAdManager's public calls under
 * Robolectric, with the main looper's clock advanced by hand so that retry delays can be timed.
 * Each test starts from a fresh AdsManager singleton and a resumed ExampleGameActivity. It sets an
 * ordered, comma-separated list of tags for one slot and reads the outcome from the activity's
 * events list, its banner container, the rotation's current tag or its index. A channel:key listed
 * in initChannels gets no usable id, so that slot's request fails. The last two tests either seed
 * or omit the saved indexes in shared preferences and check where initAds resumes each rotation.
 */
package com.game.zw.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.game.zw.example.ExampleGameActivity;
import com.game.zw.example.StartExample;
import com.game.zw.listener.OpenAdListener;
import com.qq.e.ads.banner2.UnifiedBannerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** AdsManager.nextAds per slot, driven by stand-ins whose slot id is empty, and the saved rotation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.App.class)
public class AdsManagerTest {

    /**
     * Kept so the banner test can pause the activity later.
     */
    private ActivityController<ExampleGameActivity> controller;
    private ExampleGameActivity game;
    private AdsManager ads;
    /**
     * The dispatcher the tests call; the rotation state they check lives in AdsManager.
     */
    private final XuanleAdManager xl = XuanleAdManager.getInstance();

    @Before
    public void setUp() throws Exception {
        // Clearing the private static mInstance makes getInstance build a new AdsManager, so list
        // positions, time-out flags and indexes from an earlier test are not seen here.
        Field f = AdsManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
        ads = AdsManager.getInstance();
        ads.initWithApplication(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so it is in the foreground
        // when ads are shown.
        controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        game = controller.get();
    }

    /**
     * Moves the main looper's clock forward by millis and runs every task that falls due, which is
     * how retry delays and show/close callbacks are reached without real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the three channels through the public path; each "channel:key" given gets an empty slot id. */
    private static void initChannels(String... empty) {
        // Example: initChannels("ch_tencent:fullId") gives ch_tencent the id "" for fullId and ids
        // such as "ch_tencent-appId" for its other keys, and gives the other two channels all six
        // ids.
        Map<String, Map> channels = new HashMap<>();
        for (String ch : new String[]{"ch_tencent", "ch_headline", "ch_my"}) {
            Map<String, String> ids = new HashMap<>();
            for (String key : new String[]{"appId", "openId", "bannerId", "fullId", "fullVideoId", "videoId"}) {
                ids.put(key, Arrays.asList(empty).contains(ch + ":" + key) ? "" : ch + "-" + key);
            }
            channels.put(ch, ids);
        }
        // Game id 1001; calling this again replaces the ids, which the banner test uses to let a
        // failed channel succeed on its retry.
        XuanleAdManager.getInstance().initWithApplication(RuntimeEnvironment.getApplication(), 1001, channels);
    }

    @Test
    public void openRetriesUntilTheListIsExhausted() {
        // A one-element array so the anonymous listener can increment it.
        final int[] resets = {0};
        xl.setOpenAdListener(new OpenAdListener() {
            public void jump() {}
            public void showSuccess() {}
            public void cancelTimer() {}
            public void onAdTick(long millis) {}
            public void resetSplashAdLoad() { resets[0]++; }
        });
        // With two entries, the first nextAds moves to SPLASH_TENCENT and asks the listener to
        // reload once; the next two calls add only one more reload between them, so no reload is
        // asked past the last entry.
        ads.setOpenAds("SPLASH_HEADLINE,SPLASH_TENCENT");
        xl.nextAds(AdsManager.AD_TYPE.OPEN);
        assertEquals(1, resets[0]);
        assertEquals("SPLASH_TENCENT", ads.currentAd(AdsManager.AD_TYPE.OPEN));
        xl.nextAds(AdsManager.AD_TYPE.OPEN);
        xl.nextAds(AdsManager.AD_TYPE.OPEN);
        assertEquals(2, resets[0]);
    }

    @Test
    public void interstitialFailureShowsNextThenFailsAndStopsWhileTimedOut() {
        initChannels("ch_tencent:fullId");
        ads.setFullAds("FULL_TENCENT,FULL_HEADLINE");
        // Cleared first so the two failure paths below run without the time-out case tested last.
        xl.setIsTimeOut(false);
        // FULL_TENCENT has no full id and fails, so the request moves on to FULL_HEADLINE, which
        // is shown and then closed within the 4 s idle.
        xl.showFull(true);
        idle(4000);
        assertEquals(Arrays.asList("full shown", "full closed"), game.events);

        game.events.clear();
        // Both entries fail, and the game gets a single failure event rather than one per entry.
        ads.setFullAds("FULL_TENCENT,FULL_TENCENT");
        xl.showFull(true);
        idle(4000);
        assertEquals(Arrays.asList("full failed"), game.events);

        // The events are not cleared here, so equality with the one old entry proves the timed-out
        // request added neither a show nor another failure.
        xl.setIsTimeOut(true);
        xl.showFull(true);
        idle(4000);
        assertEquals(Arrays.asList("full failed"), game.events);
    }

    @Test
    public void bannerRetriesAfter30sWhenAllFailed5sOtherwiseAndNotWhilePaused() {
        // The only entry fails; the 100 ms idle lets that failure land before the headline id is
        // restored, so the retry finds a working id.
        initChannels("ch_headline:bannerId");
        ads.setBannerAds("BANNER_HEADLINE");
        xl.showBanner(true, 0);
        idle(100);
        initChannels();
        // At 29.1 s the container is still empty; by 31.1 s the retry has put the headline banner,
        // a plain View, in it, so after every entry failed the retry waits about 30 s.
        idle(29000);
        assertEquals(0, game.bannerContainer.getChildCount());
        idle(2000);
        assertEquals(View.class, game.bannerContainer.getChildAt(0).getClass());

        initChannels("ch_headline:bannerId");
        // The headline entry fails again, but TENCENT comes after it: nothing at 4 s, then a
        // UnifiedBannerView by 6 s, so a failure with entries left retries after about 5 s.
        ads.setBannerAds("BANNER_HEADLINE,BANNER_TENCENT");
        xl.showBanner(true, 0);
        idle(4000);
        assertEquals(0, game.bannerContainer.getChildCount());
        idle(2000);
        assertEquals(UnifiedBannerView.class, game.bannerContainer.getChildAt(0).getClass());

        // The activity is paused 100 ms after the request, and 40 s later the container is still
        // empty, so no banner or retry lands while it is paused.
        ads.setBannerAds("BANNER_TENCENT,BANNER_HEADLINE");
        xl.showBanner(true, 0);
        idle(100);
        controller.pause();
        idle(40000);
        assertEquals(0, game.bannerContainer.getChildCount());
    }

    @Test
    public void videoFailureTriesNextRewindsWhenTimedOutAndFailsAfterWrap() {
        // Index 0 fails because it has no tencent video id, and index 1 shows and closes; videoIdx
        // is then 2, the entry after the one that succeeded.
        initChannels("ch_tencent:videoId");
        ads.setVideoAds("VIDEO_TENCENT,VIDEO_HEADLINE,VIDEO_TENCENT");
        xl.showRewardVideo("t");
        idle(5000);
        assertEquals(Arrays.asList("video shown", "video closed"), game.events);
        assertEquals(2, ads.videoIdx);

        game.events.clear();
        // With the time-out flag set, the request from index 2, again a tencent entry, ends in one
        // failure event, rewinds videoIdx to 0 and clears the flag.
        xl.setIsVideoTimeOut(true);
        xl.showRewardVideo("t");
        idle(5000);
        assertEquals(Arrays.asList("video failed"), game.events);
        assertEquals(0, ads.videoIdx);
        assertFalse(ads.getIsVideoTimeOut());

        game.events.clear();
        // A lone failing entry: the rotation comes back round to it and reports a failure rather
        // than trying again.
        ads.setVideoAds("VIDEO_TENCENT");
        xl.showRewardVideo("t");
        idle(5000);
        assertEquals(Arrays.asList("video failed"), game.events);
    }

    @Test
    public void nothingSavedStartsEveryRotationAtItsFirstId() {
        // Nothing is written to the saved-index preferences here, so initAds leaves each default
        // rotation at its first tag.
        xl.initWithAppActivity(game, "", null);
        xl.initAds("");
        assertEquals("SPLASH_HEADLINE", ads.currentAd(AdsManager.AD_TYPE.OPEN));
        assertEquals("FULL_HEADLINE", ads.currentAd(AdsManager.AD_TYPE.FULL));
        assertEquals("BANNER_HEADLINE", ads.currentAd(AdsManager.AD_TYPE.BANNER));
        // The video rotation starts at its first ID too, not at its second.
        assertEquals("VIDEO_HEADLINE", ads.currentAd(AdsManager.AD_TYPE.VIDEO));
    }

    @Test
    public void savedIndexResumesAfterLastSuccessAndWraps() {
        Context app = RuntimeEnvironment.getApplication();
        // The preferences file name is the package name plus all_Ad_id, with one index key per
        // slot; commit() writes synchronously, so initAds below reads these values.
        app.getSharedPreferences(app.getPackageName() + "all_Ad_id", Context.MODE_PRIVATE).edit()
                .putInt("openId", 0).putInt("fullId", 1).putInt("bannerId", 7).putInt("videoId", 0).commit();
        xl.initWithAppActivity(game, "", null);
        xl.initAds("");
        // A saved open index of 0 resumes at the next entry, SPLASH_TENCENT. A full index of 1 and
        // a banner index of 7 come back round to the first HEADLINE tag, so the index wraps past
        // the end of the list. A video index of 0 gives VIDEO_TENCENT.
        assertEquals("SPLASH_TENCENT", ads.currentAd(AdsManager.AD_TYPE.OPEN));
        assertEquals("FULL_HEADLINE", ads.currentAd(AdsManager.AD_TYPE.FULL));
        assertEquals("BANNER_HEADLINE", ads.currentAd(AdsManager.AD_TYPE.BANNER));
        assertEquals("VIDEO_TENCENT", ads.currentAd(AdsManager.AD_TYPE.VIDEO));

        // Marking FULL_HEADLINE a success saves its index, so the next initAds resumes at the
        // entry after it, FULL_TENCENT.
        ads.showAdSuccess(AdsManager.AD_TYPE.FULL);
        xl.initAds("");
        assertEquals("FULL_TENCENT", ads.currentAd(AdsManager.AD_TYPE.FULL));
    }
}
