package com.selviro.nankasound.deepsleep

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.selviro.nankasound.R
import com.selviro.nankasound.constant.protocol.AncGradeMode
import com.selviro.nankasound.constant.protocol.AncMode
import com.selviro.nankasound.database.DatabaseHelper
import com.selviro.nankasound.manager.BleManager
import com.selviro.nankasound.manager.DeviceManager
import com.selviro.nankasound.ui.DSEqActivity
import com.selviro.nankasound.ui.DSMoreSettingsActivity
import com.selviro.nankasound.ui.DeepSleepDeviceDetailActivity
import com.selviro.nankasound.ui.DSKeySettingActivity
import com.selviro.nankasound.ui.PromptSoundActivity
import com.selviro.nankasound.constant.protocol.UiFunction
import com.selviro.nankasound.views.SettingView
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout
import android.widget.CompoundButton
import com.selviro.nankasound.viewmodel.DeviceListViewModel
import com.selviro.nankasound.deepsleep.DeepSleepRig.click
import com.selviro.nankasound.idle
import com.selviro.nankasound.deepsleep.DeepSleepRig.onWorker
import com.selviro.nankasound.deepsleep.DeepSleepRig.slide
import com.selviro.nankasound.deepsleep.DeepSleepRig.start
import com.selviro.nankasound.deepsleep.DeepSleepRig.waitFor
import android.view.MotionEvent
import android.os.SystemClock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Deep Sleep screens against the simulated earbud. */
@RunWith(RobolectricTestRunner::class)
class DeepSleepJobsTest {

    @After
    fun tearDown() = DeepSleepRig.finish()

    private fun text(activity: FragmentActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** A user tap: pressed while the click runs, as switches that send only on touch expect. */
    private fun tap(view: View) {
        view.isPressed = true
        view.performClick()
        view.isPressed = false
        idle()
    }

    private fun dialogView(activity: FragmentActivity, id: Int): View {
        idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog!!
        return dialog.findViewById(id)
    }

    @Test
    fun findConnectListAndDeleteDevice() {
        val earbud = DeepSleepRig.connect()
        val current = DeviceManager.getInstance().currentDeviceInfo
        assertEquals(DeepSleepRig.EDR_MAC, current.mac)
        assertEquals(DeepSleepRig.BLE_MAC, current.bleMac)
        assertTrue(current.isConnected && earbud.peripheral.isConnected)
        val dao = DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication()).deviceInfoDao()
        waitFor { onWorker { dao.getDeviceInfo(DeepSleepRig.EDR_MAC) }?.bleMac == DeepSleepRig.BLE_MAC }

        val list = DeviceListViewModel()
        list.deviceListLiveData.observeForever { }
        list.getDeviceList()
        idle()
        assertEquals(listOf(DeepSleepRig.BLE_MAC), list.deviceListLiveData.value!!.map { it.bleMac })
        list.deleteDevice(DeepSleepRig.EDR_MAC)
        idle()
        assertTrue(list.deviceListLiveData.value!!.isEmpty())
        assertFalse(BleManager.getInstance().isBleConnected(DeepSleepRig.BLE_MAC))
        waitFor { onWorker { dao.getDeviceInfo(DeepSleepRig.EDR_MAC) } == null }
    }

    @Test
    fun dashboardShowsNameAndBatteriesAndReconnects() {
        val earbud = DeepSleepRig.connect()
        val screen = start(DeepSleepDeviceDetailActivity::class.java)
        assertEquals("Deep Sleep", text(screen, R.id.tv_device_name))
        assertEquals(listOf("80%", "75%", "60%"), listOf(R.id.tv_battery_left, R.id.tv_battery_right, R.id.tv_battery_case).map { text(screen, it) })

        earbud.peripheral.setInRange(false)
        idle()
        assertEquals("0%", text(screen, R.id.tv_battery_left))
        earbud.leftBattery = 64
        earbud.peripheral.setInRange(true)
        Thread.sleep(1000) // the battery read after reconnecting must not count as a repeat
        idle(3500)
        assertTrue(earbud.peripheral.isConnected)
        assertEquals("64%", text(screen, R.id.tv_battery_left))
        assertFalse(screen.isFinishing)
    }

    @Test
    fun ancModeAndDepth() {
        val earbud = DeepSleepRig.connect()
        val screen = start(DeepSleepDeviceDetailActivity::class.java)
        val modes = listOf(R.id.iv_anc_on, R.id.iv_anc_music, R.id.iv_transparent)
        fun lit() = modes.filter { screen.findViewById<View>(it).isSelected }
        assertEquals(listOf(R.id.iv_anc_music), lit()) // the earbud starts with ANC off
        click(screen.findViewById(R.id.iv_transparent))
        assertEquals(AncMode.PASS.value, earbud.ancMode)
        assertEquals(listOf(R.id.iv_transparent), lit())
        earbud.ancMode = AncMode.OFF.value // changed on the earbud alone: the lit mode is not sent again
        click(screen.findViewById(R.id.iv_transparent))
        assertEquals(AncMode.OFF.value, earbud.ancMode)
        click(screen.findViewById(R.id.tv_anc_grade_on8_btn))
        assertEquals(AncGradeMode.ANC2.value, earbud.ancGrade)
        assertTrue(screen.findViewById<View>(R.id.tv_anc_on_bottom_btn).isSelected)
        assertEquals(listOf(5, 6, 7), (0..10).filter { screen.findViewById<View>(gradeButtons[it]).isSelected })

        slide(screen.findViewById(R.id.sb_anc_grade), 2)
        assertEquals(AncGradeMode.PASS3.value, earbud.ancGrade)
        assertTrue(screen.findViewById<View>(R.id.tv_transparent_bottom_btn).isSelected)
    }

    @Test
    fun musicAndSleepMode() {
        val earbud = DeepSleepRig.connect()
        val screen = start(DeepSleepDeviceDetailActivity::class.java)
        assertFalse(screen.findViewById<View>(R.id.tv_bluetooth_mode).isEnabled)
        click(screen.findViewById(R.id.tv_sleep_mode))
        assertEquals(1, earbud.musicSleepMode)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.sl_sleep_audio).visibility)
        assertTrue(screen.findViewById<View>(R.id.tv_bluetooth_mode).isEnabled)
        click(screen.findViewById(R.id.tv_bluetooth_mode))
        assertEquals(0, earbud.musicSleepMode)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.sl_sleep_audio).visibility)
    }

    @Test
    fun eqCustomBandsHeldAndReadBack() {
        val earbud = DeepSleepRig.connect()
        val eq = start(DSEqActivity::class.java)
        click(eq.findViewById(R.id.eqCustom1))
        waitFor { eq.findViewById<View>(R.id.eqCustom1).isSelected }
        assertEquals(0x65, earbud.eqMode)
        val band = eq.findViewById<View>(R.id.eq32)
        val now = SystemClock.uptimeMillis()
        val vertical = band.height > band.width
        val x = if (vertical) band.width / 2f else band.width * 0.75f
        val y = if (vertical) band.height * 0.25f else band.height / 2f
        band.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        band.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        waitFor { earbud.customGains[0].toInt() == 5 }

        click(eq.findViewById(R.id.eqDefault))
        assertEquals(0, earbud.eqMode)
        Thread.sleep(1000) // the curve is sent again with the same bytes, which BleManager drops within 1 s
        click(eq.findViewById(R.id.eqCustom1))
        waitFor { earbud.eqMode == 0x65 && eq.findViewById<View>(R.id.eqCustom1).isSelected }
        assertEquals(5, earbud.customGains[0].toInt())
    }


    @Test
    fun renameBalanceLockAndReset() {
        val earbud = DeepSleepRig.connect()
        val more = start(DSMoreSettingsActivity::class.java)
        click(more.findViewById(R.id.cl_device_name_modify))
        dialogView(more, R.id.tv_msg).let { (it as EditText).setText("深睡耳机深睡耳机深睡耳") }
        click(dialogView(more, R.id.tv_confirm))
        assertEquals("Deep Sleep", earbud.name)
        idle(3500)
        click(more.findViewById(R.id.cl_device_name_modify))
        dialogView(more, R.id.tv_msg).let { (it as EditText).setText("Night Buds") }
        click(dialogView(more, R.id.tv_confirm))
        assertEquals("Night Buds", earbud.name)
        assertEquals("Night Buds", text(more, R.id.tv_device_name))

        slide(more.findViewById(R.id.sb_volume_balance), 7)
        assertEquals(-3, earbud.balance)
        tap(more.findViewById(R.id.st_function_lock))
        assertEquals(1, earbud.functionLock)
        idle(3500)

        click(more.findViewById(R.id.cl_factory_reset))
        click(dialogView(more, R.id.tv_confirm))
        assertEquals(1, earbud.factoryResets)
        assertEquals("Deep Sleep", earbud.name)
        assertEquals(0, earbud.balance)
    }

    @Test
    fun keyFunctionsPerSide() {
        val earbud = DeepSleepRig.connect()
        val keys = start(DSKeySettingActivity::class.java)
        assertEquals(keys.getString(R.string.play_or_pause), keyText(keys, R.id.keyClickTwo))
        Thread.sleep(1000) // the key table is read again after the choice; BleManager drops a repeat within 1 s
        click(keys.findViewById(R.id.keyClickFour))
        (dialogView(keys, R.id.wheel_option) as OptionWheelLayout).wheelView.setDefaultPosition(6)
        click(dialogView(keys, R.id.tv_confirm))
        assertEquals(UiFunction.ANC_SWITCH.value, earbud.keys[1][5])
        assertEquals(keys.getString(R.string.anc_switch), keyText(keys, R.id.keyClickFour))

        click(keys.findViewById(R.id.tvDeviceSideRight))
        assertEquals(keys.getString(R.string.next_song), keyText(keys, R.id.keyClickThree))
        Thread.sleep(1000)
        click(keys.findViewById(R.id.keyResetting))
        assertEquals(listOf(0, 0, 0), listOf(earbud.keys[2][2], earbud.keys[2][3], earbud.keys[2][5]))
        assertEquals(keys.getString(R.string.none), keyText(keys, R.id.keyClickThree))
        assertEquals(UiFunction.ANC_SWITCH.value, earbud.keys[1][5])
    }

    @Test
    fun promptSounds() {
        val earbud = DeepSleepRig.connect()
        val switches = listOf(R.id.st_call_prompt_sound, R.id.st_max_prompt_sound, R.id.st_anc_prompt_sound, R.id.st_ls_prompt_sound,
            R.id.st_touch_prompt_sound, R.id.st_off_prompt_sound, R.id.st_low_prompt_sound, R.id.st_connect_prompt_sound)
        val prompts = start(PromptSoundActivity::class.java)
        assertTrue(switches.all { prompts.findViewById<CompoundButton>(it).isChecked })
        switches.forEach { tap(prompts.findViewById(it)) }
        assertTrue(earbud.promptSounds.values.all { it == 0 })

        earbud.promptSounds[0x2A] = 1 // the call prompt switched back on at the earbud
        Thread.sleep(1000) // the reads repeat those of the first screen
        val again = start(PromptSoundActivity::class.java)
        assertEquals(listOf(true, false, false, false, false, false, false, false), switches.map { again.findViewById<CompoundButton>(it).isChecked })
    }

    private val gradeButtons = listOf(R.id.tv_anc_grade_on1_btn, R.id.tv_anc_grade_on2_btn, R.id.tv_anc_grade_on3_btn,
        R.id.tv_anc_grade_on4_btn, R.id.tv_anc_grade_on5_btn, R.id.tv_anc_grade_on6_btn, R.id.tv_anc_grade_on7_btn,
        R.id.tv_anc_grade_on8_btn, R.id.tv_anc_grade_on9_btn, R.id.tv_anc_grade_on10_btn, R.id.tv_anc_grade_on11_btn)

    private fun keyText(activity: FragmentActivity, id: Int) = activity.findViewById<SettingView>(id).content.toString()
}
