/*
 * Checks SelectAdUtil's two jobs. The first picks a channel key at random from an int array, never
 * repeating the pick saved under a given preferences file and key. The second turns ad tag strings
 * into per-slot channel ids. The random pick is checked through its saved value, its alternation
 * on two keys, its single-key case and its -1 answer for any missing argument. The tag tables are
 * checked for exact, case-sensitive, slot-specific matches.
 */
package com.game.zw.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The random channel pick and the tag tables. */
@RunWith(RobolectricTestRunner.class)
public class SelectAdUtilTest {

    /**
     * Robolectric's application; the preferences file "p" is read back through it to see what each
     * pick saved.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void randomPickNeverRepeatsItsLastPick() {
        // A seed pick, so the loop has a previous value to compare against.
        int last = SelectAdUtil.DecideRandomAdType(context, "p", "k", SelectAdUtil.FULL_KEYS);
        for (int i = 0; i < 100; i++) {
            int next = SelectAdUtil.DecideRandomAdType(context, "p", "k", SelectAdUtil.FULL_KEYS);
            assertNotEquals(last, next);
            // Every pick is stored under "k", and that stored value is what the next call avoids.
            assertEquals(next, context.getSharedPreferences("p", Context.MODE_PRIVATE).getInt("k", -1));
            last = next;
        }
        // 3 and 7 sum to 10, so 10 - first is the other key: with two keys the pick must
        // alternate.
        int[] two = {3, 7};
        int first = SelectAdUtil.DecideRandomAdType(context, "p", "two", two);
        assertEquals(10 - first, SelectAdUtil.DecideRandomAdType(context, "p", "two", two));
        assertEquals(first, SelectAdUtil.DecideRandomAdType(context, "p", "two", two));
    }

    @Test
    public void oneKeyIsReturnedUnsavedAndMissingArgumentsGiveUnknown() {
        // A one-key array returns that key without writing preferences, so nothing is stored under
        // "one".
        assertEquals(5, SelectAdUtil.DecideRandomAdType(context, "p", "one", new int[]{5}));
        assertFalse(context.getSharedPreferences("p", Context.MODE_PRIVATE).contains("one"));
        int[] keys = SelectAdUtil.SPLASH_KEYS;
        assertEquals(-1, SelectAdUtil.DecideRandomAdType(null, "p", "k", keys));
        assertEquals(-1, SelectAdUtil.DecideRandomAdType(context, null, "k", keys));
        assertEquals(-1, SelectAdUtil.DecideRandomAdType(context, "p", null, keys));
        assertEquals(-1, SelectAdUtil.DecideRandomAdType(context, "p", "k", null));
        // An empty key array gives -1, the same as each null argument.
        assertEquals(-1, SelectAdUtil.DecideRandomAdType(context, "p", "k", new int[0]));
    }

    @Test
    public void tagsMapToTheChannelIdsTheDispatcherSwitchesOn() {
        assertEquals(0, SelectAdUtil.GetSplashAdIdByTag("SPLASH_TENCENT"));
        assertEquals(1, SelectAdUtil.GetSplashAdIdByTag("SPLASH_HEADLINE"));
        assertEquals(8, SelectAdUtil.GetSplashAdIdByTag("SPLASH_MY"));
        assertEquals(0, SelectAdUtil.GetBannerAdIdByTag("BANNER_TENCENT"));
        assertEquals(8, SelectAdUtil.GetBannerAdIdByTag("BANNER_MY"));
        assertEquals(1, SelectAdUtil.GetFullAdIdByTag("FULL_HEADLINE"));
        assertEquals(11, SelectAdUtil.GetFullAdIdByTag("FULL_MY"));
        assertEquals(13, SelectAdUtil.GetFullAdIdByTag("FULL_ZW"));
        assertEquals(9, SelectAdUtil.GetVideoAdIdByTag("VIDEO_MY"));
        assertEquals(15, SelectAdUtil.GetVideoAdIdByTag("VIDEO_YX"));
        // Lookups are exact: lower case, another slot's tag and an unknown tag all give -1, as do
        // null and empty.
        for (String bad : new String[]{null, "", "splash_my", "FULL_MY", "NONE"}) {
            assertEquals(-1, SelectAdUtil.GetSplashAdIdByTag(bad));
        }
        // A splash tag is refused by the banner, full and video tables.
        for (String bad : new String[]{null, "", "SPLASH_MY"}) {
            assertEquals(-1, SelectAdUtil.GetBannerAdIdByTag(bad));
            assertEquals(-1, SelectAdUtil.GetFullAdIdByTag(bad));
            assertEquals(-1, SelectAdUtil.GetVideoAdIdByTag(bad));
        }
    }
}
