/*
 * Maps ad-network choices for four ad formats (splash, banner, full, video) between integer ids
 * and string tags, and picks which network to use next. Each format keeps two parallel arrays,
 * where the tag at index i belongs to the id at index i. The four lookup methods scan a format's
 * tag array and return the id at the matching index. DecideRandomAdType picks a random id from a
 * caller's candidate list while avoiding the id it stored last time in SharedPreferences. It then
 * stores its pick, so repeated calls with the same file and key never return the same network
 * twice in a row.
 */
package com.game.zw.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Holds only static constants and static methods; all state lives in the tables below and in the
 * preference files that DecideRandomAdType reads and writes.
 */
public class SelectAdUtil {
    /**
     * Splash ids run from 0 to 10 and each equals its own index in SPLASH_KEYS, but the lookup
     * goes by array position, not by that numeric equality.
     */
    public static final int AD_SPLASH_TENCENT = 0;
    public static final int AD_SPLASH_HEADLINE = 1;
    public static final int AD_SPLASH_ADROI = 2;
    public static final int AD_SPLASH_TESTIN = 3;
    public static final int AD_SPLASH_FOX = 4;
    public static final int AD_SPLASH_QY = 5;
    public static final int AD_SPLASH_WS = 6;
    public static final int AD_SPLASH_HX = 7;
    public static final int AD_SPLASH_MY = 8;
    public static final int AD_SPLASH_YX = 9;
    public static final int AD_SPLASH_ZW = 10;
    /**
     * These strings are the keys that GetSplashAdIdByTag compares against, and they must match
     * exactly, including case.
     */
    public static final String AD_SPLASH_TENCENT_TAG = "SPLASH_TENCENT";
    public static final String AD_SPLASH_HEADLINE_TAG = "SPLASH_HEADLINE";
    public static final String AD_SPLASH_ADROI_TAG = "SPLASH_ADROI";
    public static final String AD_SPLASH_TESTIN_TAG = "SPLASH_TESTIN";
    public static final String AD_SPLASH_FOX_TAG = "SPLASH_FOX";
    public static final String AD_SPLASH_QY_TAG = "SPLASH_QY";
    public static final String AD_SPLASH_WS_TAG = "SPLASH_WS";
    public static final String AD_SPLASH_HX_TAG = "SPLASH_HX";
    public static final String AD_SPLASH_MY_TAG = "SPLASH_MY";
    public static final String AD_SPLASH_YX_TAG = "SPLASH_YX";
    public static final String AD_SPLASH_ZW_TAG = "SPLASH_ZW";
    /**
     * Must stay in the same order as SPLASH_TAG_KEYS; for example "SPLASH_FOX" sits at index 4 of
     * the tag array, so the lookup returns SPLASH_KEYS[4], which is 4. Reordering only one array
     * silently maps tags to the wrong ids.
     */
    public static final int[] SPLASH_KEYS = {
        AD_SPLASH_TENCENT,
        AD_SPLASH_HEADLINE,
        AD_SPLASH_ADROI,
        AD_SPLASH_TESTIN,
        AD_SPLASH_FOX,
        AD_SPLASH_QY,
        AD_SPLASH_WS,
        AD_SPLASH_HX,
        AD_SPLASH_MY,
        AD_SPLASH_YX,
        AD_SPLASH_ZW,
    };
    /**
     * Parallel to SPLASH_KEYS, with one tag per id at the same index.
     */
    public static final String[] SPLASH_TAG_KEYS = {
        AD_SPLASH_TENCENT_TAG,
        AD_SPLASH_HEADLINE_TAG,
        AD_SPLASH_ADROI_TAG,
        AD_SPLASH_TESTIN_TAG,
        AD_SPLASH_FOX_TAG,
        AD_SPLASH_QY_TAG,
        AD_SPLASH_WS_TAG,
        AD_SPLASH_HX_TAG,
        AD_SPLASH_MY_TAG,
        AD_SPLASH_YX_TAG,
        AD_SPLASH_ZW_TAG,
    };

    /**
     * Banner ids reuse the same numbers as splash ids for different networks: 3 is TESTIN for
     * splash but CHANCE for banner. An id therefore only has meaning together with its format.
     */
    public static final int AD_BANNER_TENCENT = 0;
    public static final int AD_BANNER_HEADLINE = 1;
    public static final int AD_BANNER_ADROI = 2;
    public static final int AD_BANNER_CHANCE = 3;
    public static final int AD_BANNER_TESTIN = 4;
    public static final int AD_BANNER_FOX = 5;
    public static final int AD_BANNER_QY = 6;
    public static final int AD_BANNER_HX = 7;
    public static final int AD_BANNER_MY = 8;
    public static final int AD_BANNER_YX = 9;
    public static final int AD_BANNER_ZW = 10;
    public static final String AD_BANNER_TENCENT_TAG = "BANNER_TENCENT";
    public static final String AD_BANNER_HEADLINE_TAG = "BANNER_HEADLINE";
    public static final String AD_BANNER_ADROI_TAG = "BANNER_ADROI";
    public static final String AD_BANNER_CHANCE_TAG = "BANNER_CHANCE";
    public static final String AD_BANNER_TESTIN_TAG = "BANNER_TESTIN";
    public static final String AD_BANNER_FOX_TAG = "BANNER_FOX";
    public static final String AD_BANNER_QY_TAG = "BANNER_QY";
    public static final String AD_BANNER_HX_TAG = "BANNER_HX";
    public static final String AD_BANNER_MY_TAG = "BANNER_MY";
    public static final String AD_BANNER_YX_TAG = "BANNER_YX";
    public static final String AD_BANNER_ZW_TAG = "BANNER_ZW";
    /**
     * Must stay index-aligned with BANNER_TAG_KEYS, the same rule as the splash pair.
     */
    public static final int[] BANNER_KEYS = {
            AD_BANNER_TENCENT,
            AD_BANNER_HEADLINE,
            AD_BANNER_ADROI,
            AD_BANNER_CHANCE,
            AD_BANNER_TESTIN,
            AD_BANNER_FOX,
            AD_BANNER_QY,
            AD_BANNER_HX,
            AD_BANNER_MY,
            AD_BANNER_YX,
            AD_BANNER_ZW,
    };
    /**
     * Parallel to BANNER_KEYS; "BANNER_CHANCE" at index 3 yields BANNER_KEYS[3], which is 3.
     */
    public static final String[] BANNER_TAG_KEYS = {
            AD_BANNER_TENCENT_TAG,
            AD_BANNER_HEADLINE_TAG,
            AD_BANNER_ADROI_TAG,
            AD_BANNER_CHANCE_TAG,
            AD_BANNER_TESTIN_TAG,
            AD_BANNER_FOX_TAG,
            AD_BANNER_QY_TAG,
            AD_BANNER_HX_TAG,
            AD_BANNER_MY_TAG,
            AD_BANNER_YX_TAG,
            AD_BANNER_ZW_TAG,
    };

    /**
     * Full ids run from 0 to 13 and include separate video variants for two networks, each with
     * its own id and tag.
     */
    public static final int AD_FULL_TENCENT = 0;
    public static final int AD_FULL_HEADLINE = 1;
    public static final int AD_FULL_ADROI = 2;
    public static final int AD_FULL_MINTEGRAL = 3;
    public static final int AD_FULL_CHANCE = 4;
    public static final int AD_FULL_MINTEGRAL_VIDEO = 5;
    public static final int AD_FULL_HEADLINE_VIDEO = 6;
    public static final int AD_FULL_TESTIN = 7;
    public static final int AD_FULL_FOX = 8;
    public static final int AD_FULL_QY = 9;
    public static final int AD_FULL_HX = 10;
    public static final int AD_FULL_MY = 11;
    public static final int AD_FULL_YX = 12;
    public static final int AD_FULL_ZW = 13;
    public static final String AD_FULL_TENCENT_TAG = "FULL_TENCENT";
    public static final String AD_FULL_HEADLINE_TAG = "FULL_HEADLINE";
    public static final String AD_FULL_ADROI_TAG = "FULL_ADROI";
    public static final String AD_FULL_MINTEGRAL_TAG = "FULL_MINTEGRAL";
    public static final String AD_FULL_CHANCE_TAG = "FULL_CHANCE";
    public static final String AD_FULL_MINTEGRAL_VIDEO_TAG = "FULL_MINTEGRAL_VIDEO";
    public static final String AD_FULL_HEADLINE_VIDEO_TAG = "FULL_HEADLINE_VIDEO";
    public static final String AD_FULL_TESTIN_TAG = "FULL_TESTIN";
    public static final String AD_FULL_FOX_TAG = "FULL_FOX";
    public static final String AD_FULL_QY_TAG = "FULL_QY";
    public static final String AD_FULL_HX_TAG = "FULL_HX";
    public static final String AD_FULL_MY_TAG = "FULL_MY";
    public static final String AD_FULL_YX_TAG = "FULL_YX";
    public static final String AD_FULL_ZW_TAG = "FULL_ZW";
    /**
     * Must stay index-aligned with FULL_TAG_KEYS.
     */
    public static final int[] FULL_KEYS = {
            AD_FULL_TENCENT,
            AD_FULL_HEADLINE,
            AD_FULL_ADROI,
            AD_FULL_MINTEGRAL,
            AD_FULL_CHANCE,
            AD_FULL_MINTEGRAL_VIDEO,
            AD_FULL_HEADLINE_VIDEO,
            AD_FULL_TESTIN,
            AD_FULL_FOX,
            AD_FULL_QY,
            AD_FULL_HX,
            AD_FULL_MY,
            AD_FULL_YX,
            AD_FULL_ZW,
    };
    /**
     * Parallel to FULL_KEYS; "FULL_HEADLINE_VIDEO" at index 6 yields 6.
     */
    public static final String[] FULL_TAG_KEYS = {
            AD_FULL_TENCENT_TAG,
            AD_FULL_HEADLINE_TAG,
            AD_FULL_ADROI_TAG,
            AD_FULL_MINTEGRAL_TAG,
            AD_FULL_CHANCE_TAG,
            AD_FULL_MINTEGRAL_VIDEO_TAG,
            AD_FULL_HEADLINE_VIDEO_TAG,
            AD_FULL_TESTIN_TAG,
            AD_FULL_FOX_TAG,
            AD_FULL_QY_TAG,
            AD_FULL_HX_TAG,
            AD_FULL_MY_TAG,
            AD_FULL_YX_TAG,
            AD_FULL_ZW_TAG,
    };

    /**
     * Video ids run from 0 to 15, the largest table; FOX here is 10, while it is 4 for splash, 5
     * for banner and 8 for full.
     */
    public static final int AD_VIDEO_TENCENT = 0;
    public static final int AD_VIDEO_HEADLINE = 1;
    public static final int AD_VIDEO_ADROI = 2;
    public static final int AD_VIDEO_MINTEGRAL = 3;
    public static final int AD_VIDEO_CHANCE = 4;
    public static final int AD_VIDEO_QY = 5;
    public static final int AD_VIDEO_LK = 6;
    public static final int AD_VIDEO_WS = 7;
    public static final int AD_VIDEO_HX = 8;
    public static final int AD_VIDEO_MY = 9;
    public static final int AD_VIDEO_FOX = 10;
    public static final int AD_VIDEO_ZW = 11;
    public static final int AD_VIDEO_FM = 12;
    public static final int AD_VIDEO_DK = 13;
    public static final int AD_VIDEO_KS = 14;
    public static final int AD_VIDEO_YX = 15;
    public static final String AD_VIDEO_TENCENT_TAG = "VIDEO_TENCENT";
    public static final String AD_VIDEO_HEADLINE_TAG = "VIDEO_HEADLINE";
    public static final String AD_VIDEO_ADROI_TAG = "VIDEO_ADROI";
    public static final String AD_VIDEO_MINTEGRAL_TAG = "VIDEO_MINTEGRAL";
    public static final String AD_VIDEO_CHANCE_TAG = "VIDEO_CHANCE";
    public static final String AD_VIDEO_QY_TAG = "VIDEO_QY";
    public static final String AD_VIDEO_LK_TAG = "VIDEO_LK";
    public static final String AD_VIDEO_WS_TAG = "VIDEO_WS";
    public static final String AD_VIDEO_HX_TAG = "VIDEO_HX";
    public static final String AD_VIDEO_MY_TAG = "VIDEO_MY";
    public static final String AD_VIDEO_FOX_TAG = "VIDEO_FOX";
    public static final String AD_VIDEO_ZW_TAG = "VIDEO_ZW";
    public static final String AD_VIDEO_FM_TAG = "VIDEO_FM";
    public static final String AD_VIDEO_DK_TAG = "VIDEO_DK";
    public static final String AD_VIDEO_KS_TAG = "VIDEO_KS";
    public static final String AD_VIDEO_YX_TAG = "VIDEO_YX";
    /**
     * Must stay index-aligned with VIDEO_TAG_KEYS.
     */
    public static final int[] VIDEO_KEYS = {
            AD_VIDEO_TENCENT,
            AD_VIDEO_HEADLINE,
            AD_VIDEO_ADROI,
            AD_VIDEO_MINTEGRAL,
            AD_VIDEO_CHANCE,
            AD_VIDEO_QY,
            AD_VIDEO_LK,
            AD_VIDEO_WS,
            AD_VIDEO_HX,
            AD_VIDEO_MY,
            AD_VIDEO_FOX,
            AD_VIDEO_ZW,
            AD_VIDEO_FM,
            AD_VIDEO_DK,
            AD_VIDEO_KS,
            AD_VIDEO_YX,
    };
    /**
     * Parallel to VIDEO_KEYS; "VIDEO_KS" at index 14 yields 14.
     */
    public static final String[] VIDEO_TAG_KEYS = {
            AD_VIDEO_TENCENT_TAG,
            AD_VIDEO_HEADLINE_TAG,
            AD_VIDEO_ADROI_TAG,
            AD_VIDEO_MINTEGRAL_TAG,
            AD_VIDEO_CHANCE_TAG,
            AD_VIDEO_QY_TAG,
            AD_VIDEO_LK_TAG,
            AD_VIDEO_WS_TAG,
            AD_VIDEO_HX_TAG,
            AD_VIDEO_MY_TAG,
            AD_VIDEO_FOX_TAG,
            AD_VIDEO_ZW_TAG,
            AD_VIDEO_FM_TAG,
            AD_VIDEO_DK_TAG,
            AD_VIDEO_KS_TAG,
            AD_VIDEO_YX_TAG,
    };

    /**
     * Sentinel returned for invalid input or an unmatched tag, and used as the SharedPreferences
     * default meaning "nothing stored yet". Every id in the tables is zero or greater, so -1
     * cannot collide with a real id.
     */
    public static final int AD_UNKNOW = -1;

    /**
     * Channel numbering is independent of the per-format ids: CHANNEL_LK is 4 while AD_VIDEO_LK is
     * 6, so the two must not be mixed.
     */
    public static final int CHANNEL_TENCENT = 0;
    public static final int CHANNEL_HEADLINE = 1;
    public static final int CHANNEL_ADROI = 2;
    public static final int CHANNEL_MINTEGRAL = 3;
    public static final int CHANNEL_LK = 4;
    public static final int CHANNEL_TESTIN = 5;
    public static final int CHANNEL_FOX = 6;
    public static final int CHANNEL_QY = 7;
    public static final int CHANNEL_WS = 8;
    public static final int CHANNEL_HX = 9;
    public static final int CHANNEL_MY = 10;
    public static final int CHANNEL_YX = 11;
    public static final int CHANNEL_ZW = 12;
    public static final int CHANNEL_FM = 13;
    public static final int CHANNEL_DK = 14;
    public static final int CHANNEL_KS = 15;

    /**
     * One lower-case "ch_" string per CHANNEL_ constant, listed in the same order.
     */
    public static final String CH_TENCENT = "ch_tencent";
    public static final String CH_HEADLINE = "ch_headline";
    public static final String CH_ADROI = "ch_adroi";
    public static final String CH_MINTEGRAL = "ch_mintegral";
    public static final String CH_LK = "ch_lk";
    public static final String CH_TESTIN = "ch_testin";
    public static final String CH_FOX = "ch_fox";
    public static final String CH_QY = "ch_qy";
    public static final String CH_WS = "ch_ws";
    public static final String CH_HX = "ch_hx";
    public static final String CH_MY = "ch_my";
    public static final String CH_YX = "ch_yx";
    public static final String CH_ZW = "ch_zw";
    public static final String CH_FM = "ch_fm";
    public static final String CH_DK = "ch_dk";
    public static final String CH_KS = "ch_ks";

    /**
     * 随机广告类型，同 prefsName 与 decideUsingAdKey 下，返回值与上一次保存的值不同
     *
     * @param context          android.content.Context
     * @param prefsName        an identifying name for the preference file
     * @param decideUsingAdKey 保存上一次所选广告类型的 key
     * @param adChannelKeys    可选的广告渠道
     * @return DecideUsingAdType
     */
    public static int DecideRandomAdType(Context context, String prefsName, String decideUsingAdKey, int[] adChannelKeys) {
        // Any null argument returns AD_UNKNOW before preferences are touched, so nothing is read
        // or written.
        if (context == null ||
                prefsName == null ||
                decideUsingAdKey == null ||
                adChannelKeys == null) {
            return AD_UNKNOW;
        }
        // An empty candidate list has nothing to choose from.
        if (adChannelKeys.length == 0) {
            return AD_UNKNOW;
        }
        // A single candidate is returned directly and is not written back, so whatever value was
        // stored earlier stays unchanged.
        if (adChannelKeys.length == 1) {
            return adChannelKeys[0];
        }

        // The stored choice is shared by every call that uses the same prefsName and
        // decideUsingAdKey, which is what links one call's result to the next.
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // On the first call the key is absent, so the default AD_UNKNOW comes back.
        int currentAd = sharedPreferences.getInt(decideUsingAdKey, AD_UNKNOW);
        if (currentAd == AD_UNKNOW) {
            // With no previous choice, a random candidate stands in as the one to avoid.
            // Math.random()*10000 truncates to 0..9999, and the modulo maps it to an index; for
            // example, 7421 % 3 = 2 for three candidates.
            currentAd = adChannelKeys[(int) (Math.random() * 10000) % adChannelKeys.length];
        }
        // Holds every candidate except the one to avoid, so it has one slot fewer than the input.
        // The j bound keeps writes inside it when the stored id is not among the candidates, and
        // in that case the last candidate is left out.
        int[] filterAdchannel = new int[adChannelKeys.length - 1];
        for (int i = 0, j = 0; i < adChannelKeys.length; i++) {
            if (adChannelKeys[i] != currentAd && j < filterAdchannel.length) {
                filterAdchannel[j] = adChannelKeys[i];
                j++;
            }
        }

        int nextAdChannel;
        // With exactly two candidates the choice is deterministic and alternates: for {0, 1}, a
        // stored 0 gives 1, and the next call gives 0.
        if (filterAdchannel.length == 1) {
            nextAdChannel = filterAdchannel[0];
        } else {
            // Chooses uniformly enough from the remaining candidates, using the same 0..9999
            // modulo trick as above.
            nextAdChannel = filterAdchannel[(int) (Math.random() * 10000) % filterAdchannel.length];
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following call in the same process already sees this pick.
        sharedPreferences.edit().putInt(decideUsingAdKey, nextAdChannel).apply();
        return nextAdChannel;
    }

    /**
     * Null or empty tags, and tags with no exact, case-sensitive match, return AD_UNKNOW (-1).
     */
    public static int GetSplashAdIdByTag(String adTag) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches compareTo and no
        // NullPointerException can occur.
        if (TextUtils.isEmpty(adTag)) {
            return AD_UNKNOW;
        }
        for (int i = 0; i < SPLASH_TAG_KEYS.length; i++) {
            // compareTo returning 0 means the strings are equal character by character, so
            // "splash_fox" or "SPLASH_FOX " does not match.
            if (adTag.compareTo(SPLASH_TAG_KEYS[i]) == 0) {
                // Returns the id at the same index as the matched tag; the first match wins, which
                // is unambiguous because every tag in the table is distinct.
                return SPLASH_KEYS[i];
            }
        }
        return AD_UNKNOW;
    }

    /**
     * Same contract as GetSplashAdIdByTag, using the banner tables. It returns AD_UNKNOW when there is
     * no match.
     */
    public static int GetBannerAdIdByTag(String adTag) {
        // Null and "" return AD_UNKNOW without scanning.
        if (TextUtils.isEmpty(adTag)) {
            return AD_UNKNOW;
        }
        for (int i = 0; i < BANNER_TAG_KEYS.length; i++) {
            // The scan is linear over eleven tags, with an exact, case-sensitive comparison.
            if (adTag.compareTo(BANNER_TAG_KEYS[i]) == 0) {
                // The index-aligned id is returned, so "BANNER_HX" gives BANNER_KEYS[7], which is
                // 7.
                return BANNER_KEYS[i];
            }
        }
        return AD_UNKNOW;
    }

    /**
     * Same contract as GetSplashAdIdByTag, using the full tables. It returns AD_UNKNOW when there is
     * no match.
     */
    public static int GetFullAdIdByTag(String adTag) {
        // Null and "" return AD_UNKNOW without scanning.
        if (TextUtils.isEmpty(adTag)) {
            return AD_UNKNOW;
        }
        for (int i = 0; i < FULL_TAG_KEYS.length; i++) {
            // "FULL_MINTEGRAL" matches only itself, not the longer "FULL_MINTEGRAL_VIDEO", because
            // the whole string is compared.
            if (adTag.compareTo(FULL_TAG_KEYS[i]) == 0) {
                // The index-aligned id is returned, so "FULL_ZW" gives FULL_KEYS[13], which is 13.
                return FULL_KEYS[i];
            }
        }
        return AD_UNKNOW;
    }

    /**
     * Same contract as GetSplashAdIdByTag, using the video tables. It returns AD_UNKNOW when there is
     * no match.
     */
    public static int GetVideoAdIdByTag(String adTag) {
        // Null and "" return AD_UNKNOW without scanning.
        if (TextUtils.isEmpty(adTag)) {
            return AD_UNKNOW;
        }
        for (int i = 0; i < VIDEO_TAG_KEYS.length; i++) {
            // The scan covers sixteen tags, each compared exactly.
            if (adTag.compareTo(VIDEO_TAG_KEYS[i]) == 0) {
                // The index-aligned id is returned, so "VIDEO_YX" gives VIDEO_KEYS[15], which is
                // 15.
                return VIDEO_KEYS[i];
            }
        }
        // Reached only when no tag matched, for example when a splash tag is passed to the video
        // lookup.
        return AD_UNKNOW;
    }

}
