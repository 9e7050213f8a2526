/*
 * Shows the example game's banner, interstitial and reward video ads through each channel tag set
 * on AdsManager. Shows are started through XuanleAdManager, and the main looper's clock is moved
 * forward to observe the views added and the events the game records. AdsManager is a singleton,
 * so setUp clears its instance by reflection and initializes a fresh one before each test.
 */
package com.game.zw.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.game.zw.example.ExampleGameActivity;
import com.game.zw.example.StartExample;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.selroren.dsp.view.BannerAd;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Banner, interstitial and reward video through each channel of the example game. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.App.class)
public class AdShowTest {

    private ExampleGameActivity game;

    @Before
    public void setUp() throws Exception {
        // Without this reset, channel tags and flags set by an earlier test would carry over
        // through the static instance.
        Field f = AdsManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
        AdsManager.getInstance().initWithApplication(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bannerShowsThroughEachChannel() {
        // A headline banner already marked shown is not rendered again, so headline goes first.
        String[] tags = {"BANNER_HEADLINE", "BANNER_MY", "BANNER_TENCENT"};
        // Each tag's expected banner view class sits at the same index as the tag.
        Class<?>[] views = {View.class, BannerAd.class, UnifiedBannerView.class};
        for (int i = 0; i < tags.length; i++) {
            AdsManager.getInstance().setBannerAds(tags[i]);
            XuanleAdManager.getInstance().showBanner(true, 0);
            idle(500);
            assertEquals(tags[i], 1, game.bannerContainer.getChildCount());
            View banner = game.bannerContainer.getChildAt(0);
            assertEquals(tags[i], views[i], banner.getClass());
            // The headline banner is a plain View. The other two are containers that must hold one
            // child once filled.
            if (i > 0) {
                assertEquals(tags[i] + " filled", 1, ((android.view.ViewGroup) banner).getChildCount());
            }
        }
        assertTrue(AdsManager.getInstance().isShowBanner);
    }

    @Test
    public void bannerMovedFromTopToBottomKeepsOnlyTheBottomRule() {
        AdsManager.getInstance().setBannerAds("BANNER_HEADLINE");
        // Showing at position 1 and then at 0 must replace the top rule rather than add the bottom
        // rule beside it. A 0 in the rules array means that rule is unset.
        XuanleAdManager.getInstance().showBanner(true, 1);
        XuanleAdManager.getInstance().showBanner(true, 0);
        int[] rules = ((RelativeLayout.LayoutParams) game.bannerContainer.getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void interstitialShowsThroughEachChannelThenCloses() {
        // FULL_MY (type 11) is the MaiYou interstitial, not the MaiYou reward video, so the full
        // listener gets the events.
        for (String tag : new String[]{"FULL_TENCENT", "FULL_HEADLINE", "FULL_MY"}) {
            AdsManager.getInstance().setFullAds(tag);
            // Each channel starts with the timeout flag false, and its events are counted from an
            // empty list.
            XuanleAdManager.getInstance().setIsTimeOut(false);
            game.events.clear();
            XuanleAdManager.getInstance().showFull(true);
            idle(500);
            assertEquals(tag, Arrays.asList("full shown"), game.events);
            // Within 4.5 s in all, the ad closes by itself, and the game gets exactly one shown
            // and one closed event.
            idle(4000);
            assertEquals(tag, Arrays.asList("full shown", "full closed"), game.events);
        }
    }

    @Test
    public void interstitialWithNoChannelForItsIdMovesOnToTheNextFullId() {
        // A comma-separated list: the first id has no channel, so the show must move on to
        // FULL_TENCENT and still give exactly one shown and one closed event.
        AdsManager.getInstance().setFullAds("FULL_ADROI,FULL_TENCENT");
        XuanleAdManager.getInstance().setIsTimeOut(false);
        XuanleAdManager.getInstance().showFull(true);
        idle(4500);
        assertEquals(Arrays.asList("full shown", "full closed"), game.events);
    }

    @Test
    public void rewardVideoPlaysThroughEachChannelThenCloses() {
        for (String tag : new String[]{"VIDEO_TENCENT", "VIDEO_HEADLINE", "VIDEO_MY"}) {
            AdsManager.getInstance().setVideoAds(tag);
            game.events.clear();
            XuanleAdManager.getInstance().showRewardVideo("token-" + tag);
            idle(500);
            assertEquals(tag, Arrays.asList("video shown"), game.events);
            // By 6.5 s the video has ended. The token passed to showRewardVideo is then kept in
            // mDeviceId.
            idle(6000);
            assertEquals(tag, Arrays.asList("video shown", "video closed"), game.events);
            assertEquals("token-" + tag, XuanleAdManager.mDeviceId);
        }
    }

    @Test
    public void rewardVideoClosedBeforeItsRewardFails() {
        for (String tag : new String[]{"VIDEO_TENCENT", "VIDEO_MY"}) {
            AdsManager.getInstance().setVideoAds(tag);
            XuanleAdManager.getInstance().showRewardVideo("token");
            idle(500);
            // The video view is taken as the second child of the content frame, after the game's
            // own layout.
            View video = ((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
            game.events.clear();
            // A long click ends the video early. The events were cleared after the show, so only
            // the failure remains.
            video.performLongClick();
            idle(500);
            assertEquals(tag, Arrays.asList("video failed"), game.events);
        }
    }
}
