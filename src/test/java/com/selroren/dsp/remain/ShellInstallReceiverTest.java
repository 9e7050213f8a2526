/*
 * Robolectric tests that ShellInstallReceiver calls its listener once when a watched package is
 * installed and then stops watching that package. Each test clears the static instance and the
 * static name set, gets a fresh receiver, and counts listener calls in fired. installed sends a
 * package-added broadcast and idles the main looper to deliver it.
 */
package com.selroren.dsp.remain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShellInstallReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private int fired;
    private ShellInstallReceiver receiver;

    @Before
    public void register() {
        // Both are static, so without clearing them a previous test's receiver or names would leak
        // in.
        ShellInstallReceiver.installReceiver = null;
        ShellInstallReceiver.regSet.clear();
        receiver = ShellInstallReceiver.getInstance(app);
        receiver.addListener(() -> fired++);
    }

    private void installed(String pkg) {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registeredNameFiresOnceThenIsRemoved() {
        receiver.addPackMap("com.demo.game");
        installed("com.other.app");
        assertEquals(0, fired);
        installed("com.demo.game");
        assertEquals(1, fired);
        assertFalse(ShellInstallReceiver.regSet.contains("com.demo.game"));
        installed("com.demo.game");
        assertEquals(1, fired);
    }

    @Test
    public void removedReceiverCanBeRemovedAgainOrTakenAgain() {
        // A second removal must not throw, and getInstance afterwards must give a working
        // receiver.
        receiver.removeListener();
        receiver.removeListener();
        receiver = ShellInstallReceiver.getInstance(app);
        receiver.addListener(() -> fired++);
        receiver.addPackMap("com.demo.game");
        installed("com.demo.game");
        assertEquals(1, fired);
    }

    @Test
    public void emptyNameFiresOnceForAnyPackage() {
        // An empty name matches whichever package is installed next, once.
        receiver.addInstallMap("");
        installed("com.any.app");
        assertEquals(1, fired);
        installed("com.next.app");
        assertEquals(1, fired);
    }
}
