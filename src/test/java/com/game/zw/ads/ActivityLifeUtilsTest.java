/*
 * Checks that the game is ended with exit status 0 once it stays in the background past the limit,
 * and that coming back first prevents this. The background state is faked by listing the app's
 * process as cached and moving ActivityLifeUtils' pause time back six minutes. A SecurityManager
 * turns exit into a SecurityException, and the default uncaught-exception handler records its
 * message. Both hooks are restored at the end.
 */
package com.game.zw.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;

import com.game.zw.example.ExampleGameActivity;
import com.game.zw.example.StartExample;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.App.class)
public class ActivityLifeUtilsTest {

    private static void sixMinutesAgo() {
        // 360_000 ms is six minutes, more than five, so the next timer check finds the limit
        // passed.
        ReflectionHelpers.setField(ActivityLifeUtils.getInstance(), "mPauseTime", System.currentTimeMillis() - 360_000);
    }

    @Test
    public void fiveMinutesInTheBackgroundEndTheGameUnlessItComesBack() throws Exception {
        var game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        var process = new RunningAppProcessInfo(game.get().getPackageName(), 1, null);
        // With cached importance, the app looks backgrounded to code that reads the process list.
        process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(game.get().getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        List<String> exits = new CopyOnWriteArrayList<>();
        var handler = Thread.getDefaultUncaughtExceptionHandler();
        // the trapped exit ends the timer thread; Bugly's handler would then end the JVM
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> exits.add(e.getMessage()));
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, so Robolectric and the test keep working under
            // this manager.
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            game.pause().stop();
            sixMinutesAgo();
            game.restart().resume(); // back before the first check
            Thread.sleep(2500); // past the timer's first check
            assertEquals(List.of(), exits);
            assertFalse(game.get().isFinishing());

            game.pause().stop();
            sixMinutesAgo();
            // Polls for up to 250 × 20 ms, about five seconds, until the trapped exit is recorded.
            for (int i = 0; i < 250 && exits.isEmpty(); i++) {
                Thread.sleep(20);
            }
            assertEquals(List.of("exit 0"), exits);
            assertTrue(game.get().isFinishing());
        } finally {
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(handler);
            ActivityLifeUtils.getInstance().onResume(); // stops the timer
        }
    }
}
