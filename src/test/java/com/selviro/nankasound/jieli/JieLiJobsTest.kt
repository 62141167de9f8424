package com.selviro.nankasound.jieli

import android.widget.TextView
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
    fun job25_firmwareVersion() {
        val earbud = JieLiRig.earbud()
        earbud.versionName = "2.3.4"
        JieLiRig.addDevice(earbud)
        val screen = start(OtaUpdateActivity::class.java)
        waitFor { screen.findViewById<TextView>(R.id.otaVersion).text == "Sound 2.3.4" }
    }
}
