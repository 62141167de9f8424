/*
 * Robolectric tests that drive the heart-rate screens against a simulated Bluetrum headset that
 * answers over SPP on its own threads. Every test first calls connect, which switches the headset
 * on, links it through DeviceManager, waits until both ends report the link, and then publishes it
 * as BleScanManager's connected device so the screens can find it. Screens are opened through
 * SppRig.start and closed after each test by finish. Database reads and writes go through
 * onWorker. Each test uses its own MAC address.
 */
package com.selviro.nankasound.spp

import android.content.Intent
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout
import com.google.android.material.tabs.TabLayout
import com.selviro.nankasound.R
import com.selviro.nankasound.bean.DeviceInfoBean
import com.selviro.nankasound.database.hrspo2Database.hrspo2Entity.HRSpO2Entity
import com.selviro.nankasound.deepsleep.DeepSleepRig.onWorker
import com.selviro.nankasound.manager.DeviceManager
import com.selviro.nankasound.orders.BleScanManager
import com.selviro.nankasound.spp.SppRig.click
import com.selviro.nankasound.spp.SppRig.dialog
import com.selviro.nankasound.idle
import com.selviro.nankasound.spp.SppRig.start
import com.selviro.nankasound.spp.SppRig.waitFor
import com.selviro.nankasound.ui.HeartRateActivity
import com.selviro.nankasound.ui.HeartRateSettingActivity
import com.selviro.nankasound.ui.adapter.HealthHRSpO2Adapter
import com.selviro.nankasound.utils.DBUtils
import device.BluetrumHeadset
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Heart rate and SpO2 with the simulated Bluetrum health headset (pid 20). */
@RunWith(RobolectricTestRunner::class)
class HeartRateJobsTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The headset switched on and linked over SPP the way DeviceManager links Bluetrum devices. */
    private fun connect(mac: String): BluetrumHeadset {
        // Samples come every 10 ms here. The second measurement in the first test raises this to
        // 300 ms so that it is still running when it is closed.
        val headset = BluetrumHeadset(mac).apply { sampleIntervalMs = 10 }
        headset.switchOn()
        DeviceManager.getInstance().connectSpp(headset.device)
        // Both the app's SPP state and the headset's own link flag must hold before anything is
        // sent. Checking only one side could let a screen open before the other end is ready.
        waitFor { DeviceManager.getInstance().isSppConnected(mac) && headset.isLinked }
        // The screens read the current device from BleScanManager.connectDevice. Its pid marks it
        // as this headset, and isConnected = true lets the screens treat it as connected.
        BleScanManager.connectDevice = DeviceInfoBean(pid = BluetrumHeadset.PID, mac = mac, isConnected = true)
        return headset
    }

    /**
     * The "type" extra selects the measurement. These tests pass 0 for heart rate (bpm) and 1 for
     * the percentage records seeded as type 1.
     */
    private fun heartRate(type: Int) = start(HeartRateActivity::class.java,
        Intent(app, HeartRateActivity::class.java).putExtra("type", type))

    /**
     * Closing every screen after each test means the next test starts with none open.
     */
    @After
    fun finish() = SppRig.finish()

    @Test
    fun measurementIsSavedAndListedUnderItsMonth() {
        val mac = "A4:C1:38:20:00:01"
        val headset = connect(mac)
        val activity = heartRate(0)
        val list = activity.findViewById<RecyclerView>(R.id.rv_list)
        click(activity.findViewById(R.id.btn_start))
        val check = dialog(activity, "HealthHRSp02CheckDialog").dialog!!
        waitFor { check.findViewById<TextView>(R.id.tv_status).text == activity.getString(R.string.check_ok) }
        click(check.findViewById(R.id.iv_ui_close))
        val now = Calendar.getInstance()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // Calendar.MONTH is 0-based, so in July the screen must select tab 6 before the single new
        // row counts.
        waitFor { tabs.selectedTabPosition == now.get(Calendar.MONTH) && list.adapter!!.itemCount == 1 }

        // Thirty samples, indexes 0 to 29, taken from the same function the headset uses. The
        // saved record must hold them in this order.
        val expected = (0L until 30).map { BluetrumHeadset.sample(BluetrumHeadset.HEART_RATE, it) }
        // The stored month is 1-based, hence the + 1. single() also asserts that exactly one
        // record was kept.
        val saved = onWorker { DBUtils.getHRSpO2InfoList(mac, 0, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1) }.single()
        assertEquals(expected, saved.values)
        // The value shown is the integer mean. For example, samples summing to 2250 show "75".
        waitFor { activity.findViewById<TextView>(R.id.tv_value).text.toString() == "${expected.sum() / 30}" }

        // A second, slower measurement closed half way: the headset stops and nothing more is kept.
        headset.sampleIntervalMs = 300
        click(activity.findViewById(R.id.btn_start))
        val second = dialog(activity, "HealthHRSp02CheckDialog").dialog!!
        // Waiting until the headset reports a heart-rate measurement in progress makes the close
        // below land part-way through it.
        waitFor { headset.measuring() == BluetrumHeadset.HEART_RATE }
        click(second.findViewById(R.id.iv_ui_close))
        waitFor { headset.measuring() == 0 }
        // Still one record, so the closed measurement added nothing.
        assertEquals(1, onWorker { DBUtils.getHRSpO2InfoList(mac, 0, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1) }.size)
    }

    @Test
    fun yearPickerAndMonthTabsFilterTheHistory() {
        val mac = "A4:C1:38:20:00:02"
        connect(mac)
        fun record(year: Int, month: Int, value: Int) = HRSpO2Entity().apply {
            // Calendar months are 0-based while the entity's month field is 1-based, so month 7 is
            // set as 6.
            time = Calendar.getInstance().apply { set(year, month - 1, 10, 8, 0, 0) }.timeInMillis
            this.year = year
            this.month = month
            day = 10
            type = 1
            deviceAddress = mac
            // Thirty equal values make the record's average equal to value. That is why the screen
            // shows "98%" for the July record.
            values = List(30) { value }
        }
        // all() stops at the first save that returns false, so this asserts that every save
        // succeeded.
        assertTrue(onWorker { listOf(record(2024, 1, 95), record(2025, 3, 96), record(2025, 7, 98)).all(DBUtils::saveHRSpO2Info) })

        val activity = heartRate(1)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        val list = activity.findViewById<RecyclerView>(R.id.rv_list)
        val year = activity.findViewById<TextView>(R.id.tv_year)
        fun listed() = (list.adapter as HealthHRSpO2Adapter).currentList.map { it.averageValue }
        // The screen opens on 2025 with tab 6 (July) selected, the month of the newest seeded
        // record, and lists its single row.
        waitFor { year.text.startsWith("2025") && tabs.selectedTabPosition == 6 && list.adapter!!.itemCount == 1 }
        assertEquals("98%", activity.findViewById<TextView>(R.id.tv_value).text.toString())

        // Tab 2 is March, which holds the 96 record.
        tabs.getTabAt(2)!!.select()
        waitFor { listed() == listOf(96) }
        // The month's row is shown; tapped, it shows its own measurement.
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        click(list.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals("96%", activity.findViewById<TextView>(R.id.tv_value).text.toString())
        // Tab 4 is May, for which nothing was seeded in 2025.
        tabs.getTabAt(4)!!.select()
        waitFor { listed() == emptyList<Int>() }

        click(year)
        val picker = dialog(activity, "SelectDialog").dialog!!
        // Scrolling to position 1 and letting the main looper run makes that entry the picked one
        // when confirm is clicked. The assertion below expects it to be 2024.
        picker.findViewById<RecyclerView>(R.id.rv_key_function).scrollToPosition(1)
        idle()
        click(picker.findViewById(R.id.tv_ui_confirm))
        // Choosing 2024 moves the selection to tab 0 (January), the month of the only 2024 record.
        waitFor { year.text.startsWith("2024") && tabs.selectedTabPosition == 0 && listed() == listOf(95) }
    }

    @Test
    fun detectionAndThresholdsAreKeptByTheHeadset() {
        val mac = "A4:C1:38:20:00:03"
        val headset = connect(mac)
        // The settings open from the heart-rate screen's setting icon.
        val from = heartRate(0)
        click(from.findViewById(R.id.iv_setting))
        // Robolectric records the intent the setting icon fired instead of launching it. The
        // settings screen is then started by hand with that same intent.
        val opened = shadowOf(from).nextStartedActivity
        assertEquals(HeartRateSettingActivity::class.java.name, opened.component!!.className)
        var activity = start(HeartRateSettingActivity::class.java, opened)
        val bpm = { v: Int -> activity.getString(R.string.heart_rate_bpm_format, v) }
        // The screen starts with a high warning of 100 and a low warning of 50 bpm.
        waitFor { activity.findViewById<TextView>(R.id.tv_high_warning_value).text == bpm(100) }
        assertEquals(bpm(50), activity.findViewById<TextView>(R.id.tv_low_warning_value).text)

        click(activity.findViewById<Switch>(R.id.st_realtime_upload))
        // Turning the switch on must start heart-rate detection on the headset itself.
        waitFor { headset.isDetecting(BluetrumHeadset.HEART_RATE) }
        click(activity.findViewById(R.id.cl_high_warning))
        val picker = dialog(activity, "HeartRateSettingActivity").dialog!!
        picker.findViewById<OptionWheelLayout>(R.id.wheel_option).wheelView.setDefaultPosition(10) // 140
        click(picker.findViewById(R.id.tv_confirm))
        waitFor { headset.highAlert(BluetrumHeadset.HEART_RATE) == 140 }
        // Setting the high warning leaves the low warning as it was.
        assertEquals(50, headset.lowAlert(BluetrumHeadset.HEART_RATE))
        // The last entry of the wheel turns the low warning off; the headset keeps it as 0xFF.
        click(activity.findViewById(R.id.cl_low_warning))
        val low = dialog(activity, "HeartRateSettingActivity").dialog!!
        low.findViewById<OptionWheelLayout>(R.id.wheel_option).wheelView.setDefaultPosition(17)
        click(low.findViewById(R.id.tv_confirm))
        waitFor { headset.lowAlert(BluetrumHeadset.HEART_RATE) == 255 }

        SppRig.finish()
        // A fresh settings screen, started without an intent, must show what was set: 140, the off
        // text for the low warning, and the switch on.
        activity = start(HeartRateSettingActivity::class.java)
        waitFor { activity.findViewById<TextView>(R.id.tv_high_warning_value).text == bpm(140) }
        assertEquals(activity.getString(R.string.anc_off), activity.findViewById<TextView>(R.id.tv_low_warning_value).text)
        assertTrue(activity.findViewById<Switch>(R.id.st_realtime_upload).isChecked)
    }
}
