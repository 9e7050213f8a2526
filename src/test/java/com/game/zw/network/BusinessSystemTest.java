/*
 * Checks BusinessSystem.adStatistics. For each ad event it bumps one counter in XuanleAdManager's
 * per-slot arrays and posts a JSON line that StandInServer records. The slot type picks the array
 * and the status picks its column; an empty first or second argument makes the call do neither.
 * showTestAd then turns the open and video counters into a single toast.
 */
package com.game.zw.network;

import static com.game.zw.ads.XuanleAdManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.zw.ads.XuanleAdManager;
import com.game.zw.example.ExampleGameActivity;
import com.game.zw.example.StartExample;
import com.game.zw.stub.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.App.class)
public class BusinessSystemTest {

    private final XuanleAdManager x = getInstance();

    // the line posted with this ji, waited for a few seconds
    private static JSONObject posted(String ji) throws Exception {
        // Polls up to 250 times, 20 ms apart, about 5 s in all, because lines arrive from another
        // thread; returns the first recorded line whose ji equals the given one, or null.
        for (int i = 0; i < 250; i++, Thread.sleep(20)) {
            // Each round scans an array copy rather than the live collection.
            for (String line : StandInServer.start(null).statistics.toArray(new String[0])) {
                if (ji.equals(new JSONObject(line).optString("ji"))) {
                    return new JSONObject(line);
                }
            }
        }
        return null;
    }

    @Test
    public void eachCallCountsItsSlotAndStatusAndPostsALine() throws Exception {
        // Copies of the four counter arrays are taken before the calls, so only the increments
        // below have to match.
        int[][] counts = {x.t_open.clone(), x.t_banner.clone(), x.t_full.clone(), x.t_video.clone()};
        BusinessSystem.adStatistics("s-open", "TENCENT", status_show, posType_open, "");
        BusinessSystem.adStatistics("s-banner", "MY", status_click, posType_banner, "");
        // A null error string still lets the count go through.
        BusinessSystem.adStatistics("s-full", "HEADLINE", status_succ, posType_full, null);
        String err = "e".repeat(300);
        BusinessSystem.adStatistics("s-video", "MY", status_fail, posType_video, err);
        // In this test the status picks the column: show 3, click 4, success 1, fail 2, each in
        // its own slot's array.
        counts[0][3]++;
        counts[1][4]++;
        counts[2][1]++;
        counts[3][2]++;
        assertArrayEquals(counts, new int[][]{x.t_open, x.t_banner, x.t_full, x.t_video});
        JSONObject line = posted("s-video");
        // The posted line keeps ji and av as passed, adds gi from gameId and pk 1, and cuts err to
        // its first 255 characters: 300 in, 255 out.
        assertEquals("{\"ji\":\"s-video\",\"gi\":" + gameId + ",\"pk\":1,\"av\":\"MY\",\"pos\":4,\"rt\":2,\"err\":\""
                + err.substring(0, 255) + "\"}", line.toString());
    }

    @Test
    public void emptyAppIdOrVersionCountsAndPostsNothing() throws Exception {
        int[] open = x.t_open.clone();
        BusinessSystem.adStatistics("", "no-id", status_start, posType_open, "");
        BusinessSystem.adStatistics("no-version", "", status_start, posType_open, "");
        // A valid call after the two empty ones; once its line has arrived, the absence of the
        // earlier two shows they were never posted.
        BusinessSystem.adStatistics("s-after", "MY", status_start, posType_banner, "");
        assertArrayEquals(open, x.t_open);
        assertNotNull(posted("s-after"));
        for (String line : StandInServer.start(null).statistics.toArray(new String[0])) {
            assertFalse(line, line.contains("no-id") || line.contains("no-version"));
        }
    }

    @Test
    public void showTestAdToastsTheCounts() {
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        // Distinct values show which column each label reads: request 0, request success 1, shown
        // 3, failure 2.
        x.t_open = new int[]{1, 2, 3, 4, 5};
        x.t_video = new int[]{6, 7, 8, 9, 10};
        x.showTestAd();
        shadowOf(Looper.getMainLooper()).idle();
        String text = ShadowToast.getTextOfLatestToast();
        // The open and video parts list request, request success, shown and failure, in that
        // order.
        assertTrue(text, text.contains("开屏请求：1 -- 开屏请求成功：2 -- 开屏展示成功：4 -- 开屏失败：3"));
        assertTrue(text, text.contains("视频请求：6 -- 视频请求成功：7 -- 视频展示成功：9 -- 视频失败：8"));
    }
}
