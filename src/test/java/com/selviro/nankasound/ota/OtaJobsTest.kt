/*
 * Runs the firmware update screen to completion for each chip family: a Bluetrum headset on an SPP
 * link, a Realtek headset over the screen's own DFU link, and a JieLi earbud added through the
 * scan screen. Each test waits for the installed and offered versions, taps update through OtaRig,
 * then checks the full progress bar, the image the device holds and the version it reports
 * afterwards.
 */
package com.selviro.nankasound.ota

import com.selviro.nankasound.R
import com.selviro.nankasound.jieli.JieLiRig
import com.selviro.nankasound.ota.OtaRig.text
import device.BluetrumHeadset
import device.RealtekHeadset
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The headset firmware update for each chip family the screen routes to by pid. */
@RunWith(RobolectricTestRunner::class)
class OtaJobsTest {

    /**
     * Switches the simulated headsets off and closes the DFU adapter before the JieLi teardown.
     */
    @After
    fun tearDown() = OtaRig.finish()

    /** The device holds the whole image the backend serves for the version it offered. */
    private fun image(bytes: ByteArray?) = String(bytes!!.copyOf(20)).let { it.startsWith("FW ") && it.contains("_1.0.9.bin\n") }

    @Test
    fun bluetrumFota() {
        // pid 20 with spp set opens the SPP link first. The version 0x010002 must show as "
        // 1.0.2", leading space included.
        val headset = OtaRig.connected(BluetrumHeadset("A1:B2:C3:00:00:20").apply { firmwareVersion = 0x010002 }, 20, true)
        val screen = OtaRig.screen()
        JieLiRig.waitFor { text(screen, R.id.otaVersion) == " 1.0.2" }
        JieLiRig.waitFor { text(screen, R.id.otaVersionNew) == "可升级至：1.0.9" }
        assertTrue(screen.findViewById<android.view.View>(R.id.otaUpdate).isEnabled)

        OtaRig.update(screen)
        assertEquals("100%", text(screen, R.id.otaProgress))
        assertTrue(image(headset.installed))
        // The headset reports its new version, and the screen shows it.
        JieLiRig.waitFor { text(screen, R.id.otaVersion) == " 1.0.9" }
        assertEquals("已是最新版本", text(screen, R.id.otaVersionNew))
    }

    @Test
    fun realtekDfuInTwoPasses() {
        // spp is false, so no SPP link is opened; the screen has to open the DFU link on its own.
        val headset = OtaRig.connected(RealtekHeadset("A1:B2:C3:00:00:19"), RealtekHeadset.PID, false)
        val screen = OtaRig.screen()
        JieLiRig.waitFor { text(screen, R.id.otaVersion) == " 1.0.2" && text(screen, R.id.otaVersionNew) == "可升级至：1.0.9" }

        OtaRig.update(screen)
        // Both buds' passes make up the one bar, ending at 100 %.
        assertEquals("100%", text(screen, R.id.otaProgress))
        assertEquals(2, headset.passes)
        assertTrue(image(headset.installed))
        assertEquals(0x010009, headset.appVersion)
    }

    @Test
    fun jieliOta() {
        // Started explicitly, as this route skips OtaRig.connected, which otherwise starts the
        // backend.
        OtaRig.backend()
        val earbud = JieLiRig.earbud().apply { versionName = "AC.1.0.2" }
        JieLiRig.addDevice(earbud)
        val screen = OtaRig.screen()
        JieLiRig.waitFor { text(screen, R.id.otaVersion) == " 1.0.2" && text(screen, R.id.otaVersionNew) == "可升级至：1.0.9" }

        OtaRig.update(screen)
        assertEquals("100%", text(screen, R.id.otaProgress))
        assertTrue(image(earbud.installed))
        assertEquals("AC.1.0.9", earbud.versionName)
    }
}
