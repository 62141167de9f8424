package com.selviro.nankasound.jieli

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.selviro.nankasound.activity.EQActivity
import com.selviro.nankasound.jieli.JieLiRig.click
import com.selviro.nankasound.views.EqSeekBarView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.selviro.nankasound.R
import com.selviro.nankasound.activity.OtaUpdateActivity
import com.selviro.nankasound.jieli.JieLiRig.idle
import com.selviro.nankasound.jieli.JieLiRig.start
import com.selviro.nankasound.jieli.JieLiRig.waitFor
import com.selviro.nankasound.orders.BleScanManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 15-25: the JieLi earbud screens against the simulated earbud. */
@RunWith(RobolectricTestRunner::class)
class JieLiJobsTest {

    @After
    fun tearDown() = JieLiRig.finish()

    @Test
    fun job16_addDeviceFromScan() {
        val earbud = JieLiRig.earbud()
        JieLiRig.addDevice(earbud)
        val row = JieLiRig.stored().single()
        assertEquals(JieLiRig.MAC, row.mac)
        assertEquals(JieLiRig.NAME, row.name)
        assertTrue(earbud.isConnected())
        assertTrue(BleScanManager.connectDevice!!.isConnected)
    }

    @Test
    fun job21_customEqCurveKeptOnDeviceAndInRoomDb() {
        val earbud = JieLiRig.earbud()
        JieLiRig.addDevice(earbud)
        val screen = start(EQActivity::class.java)
        click(screen.findViewById(R.id.eqCustom1))
        waitFor { earbud.eqMode == 6 && screen.findViewById<View>(R.id.eqCustom1).isSelected }

        val bar = screen.findViewById<EqSeekBarView>(R.id.eqBar)
        JieLiRig.slide(bar.findViewById(R.id.eq32), 4)
        waitFor { earbud.eqGains[0] == 4.toByte() }
        JieLiRig.slide(bar.findViewById(R.id.eq16k), -3)
        waitFor { earbud.eqGains.toList() == listOf<Byte>(4, 0, 0, 0, 0, 0, 0, 0, 0, -3) }
        waitFor { JieLiRig.stored().single().let { it.eqMode == 6 && it.eqCustom1List == listOf(4, 0, 0, 0, 0, 0, 0, 0, 0, -3) } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun job25_firmwareVersion() {
        val earbud = JieLiRig.earbud()
        earbud.versionName = "2.3.4"
        JieLiRig.addDevice(earbud)
        val screen = start(OtaUpdateActivity::class.java)
        waitFor { screen.findViewById<TextView>(R.id.otaVersion).text == "Sound 2.3.4" }
        click(screen.findViewById(R.id.otaUpdate))
        assertEquals("该设备不支持此功能", ShadowToast.getTextOfLatestToast())
    }
}
