package com.selviro.nankasound.jieli

import android.app.Activity
import android.media.AudioManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.i56s.ktlib.views.ProgressView
import com.selviro.nankasound.MainActivity
import com.selviro.nankasound.R
import com.selviro.nankasound.activity.DeviceDetailActivity
import com.selviro.nankasound.activity.EQActivity
import com.selviro.nankasound.activity.KeySettingActivity
import com.selviro.nankasound.activity.LoginActivity
import com.selviro.nankasound.activity.OtaUpdateActivity
import com.selviro.nankasound.activity.ScanDeviceActivity
import com.selviro.nankasound.bean.DeviceInfoBean
import com.selviro.nankasound.bean.EqBean
import com.selviro.nankasound.jieli.JieLiRig.click
import com.selviro.nankasound.idle
import com.selviro.nankasound.jieli.JieLiRig.start
import com.selviro.nankasound.jieli.JieLiRig.waitFor
import com.selviro.nankasound.orders.BleScanManager
import com.selviro.nankasound.utils.LiveDataBus
import com.selviro.nankasound.views.EqSeekBarView
import com.selviro.nankasound.views.SettingView
import device.JieLiEarbud
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The JieLi earbud screens against the simulated earbud. */
@RunWith(RobolectricTestRunner::class)
class JieLiJobsTest {

    @After
    fun tearDown() = JieLiRig.finish()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun homeListsSavedDevicesAndFindsThemWhenBack() {
        val earbud = JieLiRig.earbud()
        JieLiRig.save(DeviceInfoBean(id = 0, mac = JieLiRig.MAC, name = JieLiRig.NAME, pid = 2))
        earbud.advertise()
        val home = JieLiRig.controller(MainActivity::class.java)
        val list = home.get().findViewById<RecyclerView>(R.id.mainList)
        waitFor { home.get().mList.size == 1 }
        assertEquals(JieLiRig.NAME, JieLiRig.rows(list).first().findViewById<TextView>(R.id.itemMainName).text)
        assertEquals(View.GONE, home.get().findViewById<View>(R.id.mainNoDevice).visibility)
        assertNull(home.get().mList.single().device)

        // After the add-device screen (the permission check) the home screen scans whenever it is back.
        click(home.get().findViewById(R.id.mainAddDevice))
        assertEquals(ScanDeviceActivity::class.java.name, shadowOf(home.get()).nextStartedActivity.component!!.className)
        home.pause().resume()
        waitFor { home.get().mList.single().device == earbud.device }

        LiveDataBus.accountState(false)
        idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(home.get()).nextStartedActivity.component!!.className)
    }

    @Test
    fun addDeviceFromScan() {
        val earbud = JieLiRig.earbud()
        // The scan screen scans again when it is back in front, and lists the earbud that began
        // advertising meanwhile.
        val scan = JieLiRig.controller(ScanDeviceActivity::class.java)
        idle(500)
        earbud.advertise()
        scan.pause().resume()
        val list = scan.get().findViewById<RecyclerView>(R.id.scanList)
        waitFor { JieLiRig.rows(list).isNotEmpty() }
        click(JieLiRig.rows(list).first())
        waitFor { scan.get().isFinishing && JieLiRig.stored().isNotEmpty() }
        val row = JieLiRig.stored().single()
        assertEquals(JieLiRig.MAC, row.mac)
        assertEquals(JieLiRig.NAME, row.name)
        assertTrue(earbud.isConnected())
        assertTrue(BleScanManager.connectDevice!!.isConnected)

        // A home screen opened afterwards (as after signing in again) lists the earbud once, and a
        // scan screen opened again leaves the link up: neither gets the add or connect sent before it.
        val home = JieLiRig.controller(MainActivity::class.java)
        waitFor { home.get().mList.isNotEmpty() }
        JieLiRig.start(ScanDeviceActivity::class.java)
        idle(500)
        assertEquals(listOf(JieLiRig.MAC), home.get().mList.map { it.mac })
        assertTrue(earbud.isConnected())
    }

    @Test
    fun connectFromHomeOpensDetailAndLongPressRemoves() {
        val earbud = JieLiRig.earbud()
        JieLiRig.save(DeviceInfoBean(id = 0, mac = JieLiRig.MAC, name = JieLiRig.NAME, pid = 2))
        val home = JieLiRig.controller(MainActivity::class.java)
        val list = home.get().findViewById<RecyclerView>(R.id.mainList)
        waitFor { home.get().mList.size == 1 }
        click(JieLiRig.rows(list).first())
        assertEquals(string(R.string.no_devices_found), ShadowToast.getTextOfLatestToast())

        earbud.advertise()
        click(home.get().findViewById(R.id.mainAddDevice))
        home.pause().resume()
        waitFor { home.get().mList.single().device != null }
        click(JieLiRig.rows(list).first())
        waitFor { earbud.isConnected() && home.get().mList.single().isConnected }
        assertEquals(string(R.string.device_connected), ShadowToast.getTextOfLatestToast())
        assertEquals(DeviceDetailActivity::class.java.name, shadowOf(home.get()).nextStartedActivity.component!!.className)

        JieLiRig.rows(list).first().performLongClick()
        JieLiRig.confirm()
        waitFor { JieLiRig.stored().isEmpty() && !earbud.isConnected() }
        assertEquals(View.VISIBLE, home.get().findViewById<View>(R.id.mainNoDevice).visibility)
    }

    @Test
    fun dashboardShowsNameBatteryAndMode() {
        val earbud = JieLiRig.earbud()
        JieLiRig.addDevice(earbud)
        val screen = start(DeviceDetailActivity::class.java)
        waitFor { text(screen, R.id.detailPowerNum) == "80%" }
        assertEquals(JieLiRig.NAME, text(screen, R.id.detailName))
        assertTrue(screen.findViewById<View>(R.id.detailModeBle).isSelected)

        earbud.setBattery(40, 90, 30)
        waitFor { text(screen, R.id.detailPowerNum) == "90%" }
        earbud.powerOff()
        waitFor { screen.isFinishing }
    }

    @Test
    fun volumeGoesToThePhoneAndTheEarbuds() {
        val earbud = JieLiRig.earbud()
        JieLiRig.addDevice(earbud)
        val screen = start(DeviceDetailActivity::class.java)
        val bar = screen.findViewById<ProgressView>(R.id.detailSoundProgress)
        JieLiRig.slideTo(bar, 5)
        waitFor { earbud.volume == 5 }
        val audio = screen.getSystemService(AudioManager::class.java)
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun presetChosenOnTheDashboard() {
        val earbud = JieLiRig.earbud()
        JieLiRig.addDevice(earbud)
        val screen = start(DeviceDetailActivity::class.java)
        click(screen.findViewById(R.id.detailEffects))
        JieLiRig.pick(3)
        waitFor { earbud.eqMode == 3 && JieLiRig.stored().single().eqMode == 3 }
        assertArrayEquals(JieLiEarbud.PRESETS[3], earbud.eqGains)
    }

    @Test
    fun customEqCurveKeptOnDeviceAndInRoomDb() {
        val earbud = JieLiRig.earbud()
        JieLiRig.addDevice(earbud)
        val screen = start(EQActivity::class.java)
        click(screen.findViewById(R.id.eqCustom1))
        waitFor { earbud.eqMode == 6 && screen.findViewById<View>(R.id.eqCustom1).isSelected }

        val bar = screen.findViewById<EqSeekBarView>(R.id.eqBar)
        val echo = LiveDataBus.with<EqBean>("eventEQUpdate")
        JieLiRig.slide(bar.findViewById(R.id.eq32), 4)
        waitFor { echo.value?.value == listOf(4, 0, 0, 0, 0, 0, 0, 0, 0, 0) }
        JieLiRig.slide(bar.findViewById(R.id.eq16k), -3)
        waitFor { echo.value?.value == listOf(4, 0, 0, 0, 0, 0, 0, 0, 0, -3) }
        assertEquals(listOf<Byte>(4, 0, 0, 0, 0, 0, 0, 0, 0, -3), earbud.eqGains.toList())
        waitFor { JieLiRig.stored().single().let { it.eqMode == 6 && it.eqCustom1List == listOf(4, 0, 0, 0, 0, 0, 0, 0, 0, -3) } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun keyFunctionChosenForAGesture() {
        val earbud = JieLiRig.earbud()
        JieLiRig.addDevice(earbud)
        val screen = start(KeySettingActivity::class.java)
        val double = screen.findViewById<SettingView>(R.id.keyClickTwo)
        waitFor { double.content == string(R.string.function_previous) }
        click(double)
        JieLiRig.pick(2)
        waitFor { earbud.keys.any { it.contentEquals(intArrayOf(1, 2, 4)) } }
        waitFor { double.content == string(R.string.function_next) }
        assertEquals(string(R.string.function_play_pause), screen.findViewById<SettingView>(R.id.keyClickOne).content)
    }

    @Test
    fun playModeHeldByTheDevice() {
        val earbud = JieLiRig.earbud()
        JieLiRig.addDevice(earbud)
        val screen = start(DeviceDetailActivity::class.java)
        waitFor { screen.findViewById<View>(R.id.detailModeBle).isSelected }
        assertEquals(string(R.string.dev_mode_duration), text(screen, R.id.detailPlayModeDelayed))
        click(screen.findViewById(R.id.detailPlayModeDelayed))
        waitFor { earbud.musicMode == 1 && screen.findViewById<View>(R.id.detailPlayModeDelayed).isSelected }
        assertFalse(screen.findViewById<View>(R.id.detailPlayModeMusic).isSelected)
    }

    @Test
    fun factoryResetClearsTheStoredSoundOnDisconnect() {
        val earbud = JieLiRig.earbud()
        JieLiRig.addDevice(earbud)
        val screen = start(DeviceDetailActivity::class.java)
        click(screen.findViewById(R.id.detailEffects))
        JieLiRig.pick(4)
        waitFor { JieLiRig.stored().single().eqMode == 4 }

        click(screen.findViewById(R.id.detailSetting))
        JieLiRig.confirm()
        waitFor { earbud.customCommands.last().isEmpty() }
        earbud.powerOff()
        waitFor { screen.isFinishing && JieLiRig.stored().single().eqMode == 0 }
    }

    @Test
    fun firmwareVersion() {
        val earbud = JieLiRig.earbud()
        earbud.versionName = "2.3.4"
        JieLiRig.addDevice(earbud)
        val screen = start(OtaUpdateActivity::class.java)
        waitFor { screen.findViewById<TextView>(R.id.otaVersion).text == "Sound 2.3.4" }
        click(screen.findViewById(R.id.otaUpdate))
        assertEquals("该设备不支持此功能", ShadowToast.getTextOfLatestToast())
    }
}
