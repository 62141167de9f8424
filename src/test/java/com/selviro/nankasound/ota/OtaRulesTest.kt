/*
 * Checks when the firmware screen refuses an update. A headset already at the offered version gets
 * a disabled button. A JieLi earbud under 60 % keeps the button off until pushed levels rise. A
 * Bluetrum headset whose levels the screen never sees is stopped by a tip toast with nothing sent.
 */
package com.selviro.nankasound.ota

import android.view.View
import com.selviro.nankasound.R
import com.selviro.nankasound.idle
import com.selviro.nankasound.jieli.JieLiRig
import com.selviro.nankasound.ota.OtaRig.text
import device.BluetrumHeadset
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The rules the headset firmware update rests on: the version comparison and the 60 % battery gates. */
@RunWith(RobolectricTestRunner::class)
class OtaRulesTest {

    @After
    fun tearDown() = OtaRig.finish()

    /**
     * Callers pass the window's decor view, so the lookup covers the whole screen.
     */
    private fun button(screen: View) = screen.findViewById<View>(R.id.otaUpdate)

    @Test
    fun firmwareAsNewAsTheServersOffersNoUpdate() {
        // 0x010009 equals the offered 1.0.9, so the screen offers nothing and must keep the button
        // off.
        OtaRig.connected(BluetrumHeadset("A1:B2:C3:00:01:20").apply { firmwareVersion = 0x010009 }, 20, true)
        val screen = OtaRig.screen()
        JieLiRig.waitFor { text(screen, R.id.otaVersion) == " 1.0.9" && text(screen, R.id.otaVersionNew) == "已是最新版本" }
        assertFalse(button(screen.window.decorView).isEnabled)
    }

    @Test
    fun earbudBatteryUnder60KeepsTheButtonOff() {
        OtaRig.backend()
        val earbud = JieLiRig.earbud().apply { versionName = "AC.1.0.2" }
        JieLiRig.addDevice(earbud)
        // Of the three levels only the first, 55, is under 60; idle(200) lets them reach the app
        // before the screen opens.
        earbud.setBattery(55, 90, 50)
        idle(200)
        val screen = OtaRig.screen()
        JieLiRig.waitFor { text(screen, R.id.otaVersionNew) == "可升级至：1.0.9" }
        assertFalse(button(screen.window.decorView).isEnabled)

        // Charged again, the pushed levels turn it on.
        earbud.setBattery(80, 90, 50)
        JieLiRig.waitFor { button(screen.window.decorView).isEnabled }
    }

    @Test
    fun bluetrumRefusesToStartUnder60() {
        val headset = OtaRig.connected(BluetrumHeadset("A1:B2:C3:00:02:20").apply { firmwareVersion = 0x010002; batteryRight = 40 }, 20, true)
        val screen = OtaRig.screen()
        JieLiRig.waitFor { text(screen, R.id.otaVersionNew) == "可升级至：1.0.9" }
        // The screen has no battery levels from this link, so the model's own check decides.
        assertTrue(button(screen.window.decorView).isEnabled)
        JieLiRig.click(button(screen.window.decorView))
        // Gives the refusal time to raise its toast. received staying 0 shows no update data
        // reached the headset.
        idle(500)
        assertEquals(OtaRig.string(R.string.ota_tips1), ShadowToast.getTextOfLatestToast())
        assertEquals(0, headset.received)
    }
}
