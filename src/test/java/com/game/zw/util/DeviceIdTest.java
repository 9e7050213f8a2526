/*
 * Checks that OAIDHelper and both kinds of MiitHelper updater pass on the device id that MdidSdk
 * reads from ANDROID_ID. It also checks that with no ANDROID_ID nothing is set or reported.
 */
package com.game.zw.util;

import static org.junit.Assert.*;

import android.app.Application;
import android.provider.Settings;

import com.selroren.madsdk.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> got = new ArrayList<>();

    @Test
    public void oaidReachesDeviceUtilAndBothUpdaters() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The OAID is cleared first, so the assert below proves that onCreate set it.
        DeviceUtil.setOaId("");
        OAIDHelper.getInstance().onCreate(app);
        assertEquals("a1b2c3", DeviceUtil.oaId);
        // The cast picks which updater interface got::add implements.
        new MiitHelper((MiitHelper.AppIdsUpdater) got::add).getDeviceIds(app);
        new MiitHelper((MiitHelper.OaidUpdater) got::add).getDeviceIds(app);
        assertEquals(2, got.size());
        // The full-ids updater gets a text that starts with the support flag and the OAID line.
        assertTrue(got.get(0), got.get(0).startsWith("support: true\nOAID: a1b2c3\n"));
        assertEquals("a1b2c3", got.get(1));
    }

    @Test
    public void noDeviceIdLeavesOaidAndUpdatersUntouched() {
        // A null ANDROID_ID makes MdidSdk report no support, so the id set just before must
        // survive.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        DeviceUtil.setOaId("before");
        OAIDHelper.getInstance().onCreate(app);
        new MiitHelper((MiitHelper.AppIdsUpdater) got::add).getDeviceIds(app);
        new MiitHelper((MiitHelper.OaidUpdater) got::add).getDeviceIds(app);
        assertEquals("before", DeviceUtil.oaId);
        assertTrue(got.isEmpty());
    }
}
