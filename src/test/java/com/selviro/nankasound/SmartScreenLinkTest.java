/*
 * Connects ShowBleManager to a simulated SmartScreen peripheral that starts with two dials. The
 * test then writes two commands built by ShowBleCommand: setting the time and deleting a dial.
 * settle advances the main looper two seconds after each step so connection and write callbacks
 * are delivered before the screen's state is checked.
 */
package com.selviro.nankasound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selviro.nankasound.constant.ShowBleCommand;
import com.selviro.nankasound.manager.ShowBleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import device.SmartScreen;

/** On the link: ShowBleManager binds the screen, the time reaches it, a dial is deleted on it. */
@RunWith(RobolectricTestRunner.class)
public class SmartScreenLinkTest {

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void timeAndDeleteReachTheScreen() {
        SmartScreen screen = new SmartScreen("11:22:33:44:55:66", "AA:BB:CC:DD:EE:01", 0x0010, 0x0101);
        screen.addDial(999);
        screen.addDial(998);
        // Commands are addressed by the peripheral's own device address, which the manager uses as
        // its device id.
        String mac = screen.peripheral.getDevice().getAddress();

        ShowBleManager.getInstance().connectGatt(screen.peripheral.getDevice());
        settle();
        assertTrue(screen.peripheral.isConnected());

        // The epoch seconds and timezone minutes arrive on the screen unchanged.
        ShowBleManager.getInstance().writeCommonDataByDeviceId(mac, 3000, ShowBleCommand.sendSystemTime(1700000000L, 480));
        settle();
        assertEquals(1700000000L, screen.time);
        assertEquals(480, screen.timezoneMinutes);

        ShowBleManager.getInstance().writeCommonDataByDeviceId(mac, 3000, ShowBleCommand.deleteShowWatchFace(999));
        settle();
        // Deleting dial 999 leaves only 998, in the list the screen keeps.
        assertEquals(Collections.singletonList(998), screen.dials);
    }
}
