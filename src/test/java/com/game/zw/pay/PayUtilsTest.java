/*
 * Checks through Robolectric which PayListener method PayUtils.pay calls. A proxy listener records
 * the names of the methods called. For a valid recharge, payThroughAlipay waits for the
 * CallAlipayActivity start recorded on the game activity, runs that screen from its intent, and
 * waits for a result and for the screen to finish. PayTask's static paid flag picks the outcome.
 */
package com.game.zw.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.game.zw.example.ExampleGameActivity;
import com.game.zw.example.StartExample;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.App.class)
public class PayUtilsTest {

    private final Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();

    private static void poll(BooleanSupplier done) throws InterruptedException {
        // Runs up to 250 rounds of 20 ms (about 5 s), idling the main looper each round; on
        // timeout it returns quietly, so the caller's asserts fail.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // pays; the list returned gets "paySuccess" or "payFail"
    private static List<String> pay(String price, String user) {
        // The test thread polls this list while pay may still add to it.
        List<String> heard = new CopyOnWriteArrayList<>();
        PayUtils.pay(price, user, (PayListener) Proxy.newProxyInstance(PayListener.class.getClassLoader(),
                new Class[]{PayListener.class}, (p, m, a) -> {
                    heard.add(m.getName());
                    return null;
                }));
        return heard;
    }

    // recharges, runs the Alipay screen opened, returns what was heard
    private List<String> payThroughAlipay() throws InterruptedException {
        List<String> heard = pay("6", "10001");
        poll(() -> shadowOf(game).peekNextStartedActivity() != null);
        // Taking the start clears it, so a second call in the same test waits for a new one.
        var alipay = shadowOf(game).getNextStartedActivity();
        assertEquals(CallAlipayActivity.class.getName(), alipay.getComponent().getClassName());
        assertTrue(alipay.getStringExtra("pay_details").contains("\"total_amount\":\"6\""));
        Activity screen = Robolectric.buildActivity(CallAlipayActivity.class, alipay).setup().get();
        poll(() -> !heard.isEmpty() && screen.isFinishing());
        assertTrue(screen.isFinishing());
        return heard;
    }

    @After
    public void unpaid() {
        // paid is static, so it is reset here; otherwise a paid state would leak into the next
        // test.
        PayTask.setPaidForTest(false);
    }

    @Test
    public void rechargeGoesThroughAlipayToFailOrSuccess() throws Exception {
        // Unpaid, payV2 answers 6001 and payFail is heard; paid, it answers 9000 and paySuccess is
        // heard.
        assertEquals(List.of("payFail"), payThroughAlipay());
        PayTask.setPaidForTest(true);
        assertEquals(List.of("paySuccess"), payThroughAlipay());
    }

    @Test
    public void refusedRechargeOrEmptyFieldFailsToItsOwnListener() throws Exception {
        List<String> refused = pay("0", "10001");
        poll(() -> !refused.isEmpty());
        assertNull(shadowOf(game).getNextStartedActivity());
        // These calls are not polled, so for an empty price or user the failure must arrive before
        // pay returns.
        List<String> noPrice = pay("", "10001"), noUser = pay("6", "");
        List<String> fail = List.of("payFail");
        assertEquals(List.of(fail, fail, fail), List.of(refused, noPrice, noUser));
    }
}
