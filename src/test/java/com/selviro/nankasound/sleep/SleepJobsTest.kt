/*
 * Walks the Deep Sleep screens against DeepSleepRig's simulated earbud. It covers alarms from
 * creation to deletion, a monitored sleep session stored in the app's database, and the report for
 * a day picked in a calendar. Child screens opened by a parent are driven inside
 * SleepRig.forResult blocks. waitFor polls until the screens and the earbud agree, and database
 * reads go through DeepSleepRig.onWorker. The first test moves the default time zone to UTC, so
 * tearDown puts the saved zone back after SleepRig.finish.
 */
package com.selviro.nankasound.sleep

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout
import com.selviro.nankasound.customview.MyTimeWheelLayout
import com.selviro.nankasound.dialog.SleepTimeDialogFragment
import com.selviro.nankasound.dialog.TimePickerDialogFragment
import com.selviro.nankasound.ui.AlarmSettingActivity
import com.selviro.nankasound.ui.DeepSleepDeviceDetailActivity
import com.selviro.nankasound.ui.RepeatActivity
import com.selviro.nankasound.ui.RingtonesActivity
import com.selviro.nankasound.utils.NextAlarmUtil
import com.selviro.nankasound.sleep.SleepRig.forResult
import com.selviro.nankasound.sleep.SleepRig.tap
import androidx.fragment.app.DialogFragment
import com.github.mikephil.charting.charts.BarChart
import com.haibin.calendarview.CalendarView
import com.selviro.nankasound.R
import com.selviro.nankasound.deepsleep.DeepSleepRig
import com.selviro.nankasound.deepsleep.DeepSleepRig.click
import com.selviro.nankasound.idle
import com.selviro.nankasound.sleep.SleepRig.waitFor
import com.selviro.nankasound.dialog.CalendarDialogFragment
import com.selviro.nankasound.ui.SleepReportActivity
import com.selviro.nankasound.ui.SleepReportSettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import android.widget.GridView
import com.selviro.nankasound.database.DatabaseHelper
import com.selviro.nankasound.deepsleep.DeepSleepRig.onWorker
import org.junit.Assert.assertFalse
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowToast

/** Deep Sleep alarms, the sleep monitoring session and the sleep report. */
@RunWith(RobolectricTestRunner::class)
class SleepJobsTest {

    /**
     * Captured when the test instance is built, before any test changes the default.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun tearDown() {
        SleepRig.finish()
        TimeZone.setDefault(zone)
    }

    @Test
    fun alarmsAddedSwitchedEditedAndDeleted() {
        // The device keeps its alarms in Beijing time; the phone here is on UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        val earbud = DeepSleepRig.connect()
        val home = DeepSleepRig.start(DeepSleepDeviceDetailActivity::class.java)
        fun homeText(id: Int) = home.findViewById<TextView>(id).text.toString()
        waitFor { homeText(R.id.tv_next_alarm_time) == "No alarm set" }

        Thread.sleep(1000) // BleManager drops a read repeated within 1 s
        click(home.findViewById(R.id.sl_sleep_time))
        // Exactly one sleep-time sheet must be attached to the home screen.
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<SleepTimeDialogFragment>().single()
        fun sheetText(id: Int) = sheet.dialog!!.findViewById<TextView>(id).text.toString()
        // Measures and lays out the alarm list in a 1000x1000 box so its first row has a view
        // holder, then returns a view from that row. Only position 0 is ever read.
        fun row(id: Int): View {
            val list = sheet.dialog!!.findViewById<RecyclerView>(R.id.rv_alarm)
            list.measure(0, 0)
            list.layout(0, 0, 1000, 1000)
            return list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(id)
        }
        waitFor { sheetText(R.id.tv_sleep_time_alarm) == "Alarms (0)" }

        // Add: 06:45 on Monday and Friday with the third ringtone.
        Thread.sleep(1000)
        click(sheet.dialog!!.findViewById(R.id.sl_sleep_alarm_add))
        // The alarm screen's wheel is set to 06:45 local time. Repeat days and ringtone are picked
        // in their own child screens.
        forResult(home, AlarmSettingActivity::class.java) { setting ->
            setting.findViewById<MyTimeWheelLayout>(R.id.time_picker).setDefaultValue(TimeEntity.target(6, 45, 0))
            click(setting.findViewById(R.id.cl_repeat_click))
            forResult(setting, RepeatActivity::class.java) {
                click(it.findViewById(R.id.cl_mondayclick))
                click(it.findViewById(R.id.cl_friday_click))
                click(it.findViewById(R.id.iv_back))
            }
            click(setting.findViewById(R.id.cl_ringtones_click))
            forResult(setting, RingtonesActivity::class.java) {
                click(it.findViewById(R.id.cl_ringtones3_click))
                click(it.findViewById(R.id.iv_back))
            }
            assertEquals("Mon,Fri", setting.findViewById<TextView>(R.id.tv_repeat_click_function).text.toString())
            Thread.sleep(1000)
            click(setting.findViewById(R.id.btn_alarm_save))
            waitFor { setting.isFinishing }
        }
        // Slot 1: on, 14:45 Beijing time, Monday and Friday (bits 0 and 4), ringtone 3.
        assertEquals(listOf(1, 1, 14, 45, 0, 0x11, 3), earbud.alarms[0].take(7).map { it.toInt() })
        // The list shows 06:45 local (UTC) while the earbud holds 14:45, eight hours ahead.
        waitFor { sheetText(R.id.tv_sleep_time_alarm) == "Alarms (1)" }
        assertEquals("06:45", (row(R.id.tv_sleep_alarm_time_time) as TextView).text.toString())
        assertEquals("Mon,Fri", (row(R.id.tv_sleep_alarm_time_day) as TextView).text.toString())
        assertTrue((row(R.id.st_sleep_time_alarm) as CompoundButton).isChecked)
        // The expected weekday label comes from NextAlarmUtil itself, for 06:45 on days 1 and 5.
        // Index 1 of its list is the week text.
        val next = NextAlarmUtil.getTimeComponentsAsStringList(home, NextAlarmUtil.getNextAlarmTime(6, 45, 0, intArrayOf(1, 5)))
        waitFor { homeText(R.id.tv_next_alarm_time) == "06:45" }
        assertEquals(next[1], homeText(R.id.tv_next_alarm_week))

        // Switch it off in the list.
        Thread.sleep(1000)
        // Tapping the switch clears byte 1 of slot 0 on the earbud, and the switch then shows
        // unchecked.
        tap(row(R.id.st_sleep_time_alarm))
        waitFor { earbud.alarms[0][1].toInt() == 0 }
        waitFor { !(row(R.id.st_sleep_time_alarm) as CompoundButton).isChecked }

        // Edit: the screen opens on the stored time; move it to 07:15.
        Thread.sleep(1000)
        click(row(R.id.sl_sleep_time_alarm))
        // The row reopens AlarmSettingActivity on the stored time. 07:15 local is then sent as
        // 15:15.
        forResult(home, AlarmSettingActivity::class.java) { setting ->
            val picker = setting.findViewById<MyTimeWheelLayout>(R.id.time_picker)
            waitFor { picker.selectedHour == 6 && picker.selectedMinute == 45 }
            picker.setDefaultValue(TimeEntity.target(7, 15, 0))
            Thread.sleep(1000)
            click(setting.findViewById(R.id.btn_alarm_save))
            waitFor { setting.isFinishing }
        }
        // Still off, now 15:15 Beijing time, same days and ringtone; an alarm that is off never rings.
        assertEquals(listOf(1, 0, 15, 15, 0, 0x11, 3), earbud.alarms[0].take(7).map { it.toInt() })
        // With its only alarm off, the home screen shows no next alarm.
        waitFor { homeText(R.id.tv_next_alarm_time) == "No alarm set" }

        // Delete.
        Thread.sleep(1000)
        click(row(R.id.sl_sleep_time_alarm))
        forResult(home, AlarmSettingActivity::class.java) { setting ->
            Thread.sleep(1000)
            click(setting.findViewById(R.id.iv_del_setting))
            waitFor { setting.isFinishing }
        }
        // Deleting zeroes the whole slot, not just the enabled byte.
        assertTrue(earbud.alarms[0].all { it.toInt() == 0 })
        waitFor { sheetText(R.id.tv_sleep_time_alarm) == "Alarms (0)" }
        waitFor { homeText(R.id.tv_next_alarm_time) == "No alarm set" }

        // A one-off alarm whose time has passed today shows switched off: 08:00 Beijing time is
        // midnight here.
        System.arraycopy(byteArrayOf(1, 1, 8, 0, 0, 0, 1), 0, earbud.alarms[0], 0, 7)
        // Written straight into slot 0: used, on, 08:00, repeat days 0 (one-off), ringtone 1.
        // Pausing and resuming home makes it read the alarms again.
        Thread.sleep(1000)
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(home); callActivityOnResume(home) }
        waitFor { sheetText(R.id.tv_sleep_time_alarm) == "Alarms (1)" }
        assertFalse((row(R.id.st_sleep_time_alarm) as CompoundButton).isChecked)

        // The wheel dialog of the timer settings hands back the time picked.
        var picked: List<Int>? = null
        val timePicker = TimePickerDialogFragment()
        // The shutdown-timer flag is set before show. The listener gets hour, minute and second,
        // and only hour and minute are kept.
        timePicker.setShutdownTimer(true)
        timePicker.setSelectedListener(object : TimePickerDialogFragment.OnSelectedListener {
            override fun onSelected(hour: Int, minute: Int, second: Int) { picked = listOf(hour, minute) }
            override fun onCancel() {}
        })
        timePicker.show(home.supportFragmentManager, "time")
        // Lets the dialog be created so its wheel exists.
        idle()
        timePicker.dialog!!.findViewById<TimeWheelLayout>(R.id.time_picker).setDefaultValue(TimeEntity.target(1, 30, 0))
        click(timePicker.dialog!!.findViewById(R.id.tv_confirm))
        // Confirming hands back 1:30 before click returns.
        assertEquals(listOf(1, 30), picked)
    }

    /** The screens, models and managers take Robolectric's clock here, so the 45 minutes idled are a real session to them. */
    @Test
    @Config(instrumentedPackages = ["com.selviro.nankasound.ui", "com.selviro.nankasound.model",
        "com.selviro.nankasound.viewmodel", "com.selviro.nankasound.manager"])
    fun sleepSessionStartedStoppedSavedAndDeleted() {
        val earbud = DeepSleepRig.connect()
        // The earbud reads Robolectric's shadow clock, so idle() moves time for the earbud and the
        // instrumented app packages alike.
        earbud.clock = java.util.function.LongSupplier { ShadowSystem.currentTimeMillis() }
        val home = DeepSleepRig.start(DeepSleepDeviceDetailActivity::class.java)
        val button = home.findViewById<TextView>(R.id.btn_record_sleep_start)
        val db = DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication())
        // Newest monitoring record for the rig's classic address, read on the worker.
        fun latest() = onWorker { db.sleepMonitorRecordDao().getLatestRecordByDeviceMac(DeepSleepRig.EDR_MAC) }

        // Started for the preset hour and stopped by hand ten minutes on: too short, so it is dropped.
        click(button)
        // Confirming the preset choice starts a 60-minute session: sleepReport turns 1, and the
        // button is selected and shows stop.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm))
        waitFor { earbud.sleepReport == 1 && button.isSelected }
        assertEquals(home.getString(R.string.record_sleep_stop), button.text.toString())
        assertEquals(60, latest()!!.durationMinutes)
        idle(10 * 60_000L)
        click(button)
        // A manual stop ten minutes in ends the report and leaves no record.
        waitFor { earbud.sleepReport == 0 && latest() == null }

        // A 45-minute session picked in the grid runs out on its own; the device's samples are saved with it.
        click(button)
        val dialog = ShadowDialog.getLatestDialog()
        val grid = dialog.findViewById<GridView>(R.id.gv_duration_options)
        // Clicking grid item 0 picks 45 minutes, shown in the dialog before confirm.
        grid.performItemClick(grid.adapter.getView(0, null, grid), 0, 0)
        assertEquals("45 min", dialog.findViewById<TextView>(R.id.tv_duration_display).text.toString())
        click(dialog.findViewById(R.id.btn_confirm))
        waitFor { earbud.sleepReport == 1 }
        val record = latest()!!
        assertTrue(record.isActive)
        // 45 minutes plus a second lets the session run out: the report flag clears and the record
        // turns inactive.
        idle(45 * 60_000L + 1000)
        waitFor { earbud.sleepReport == 0 && latest()?.isActive == false }
        waitFor { onWorker { db.sleepDetectionDao().getItemsBySleepRecordId(record.id) }.isNotEmpty() }
        val saved = onWorker { db.sleepDetectionDao().getItemsBySleepRecordId(record.id) }
        assertEquals(22, saved.size) // one sample per whole 2 minutes
        // Each stored sleepState is the low two bits of the earbud's pattern byte, checked over
        // the first ten samples.
        assertEquals(earbud.sleepPattern.take(10).map { it.toInt() and 3 }, saved.take(10).map { it.sleepState })
        assertFalse(button.isSelected)

        // The last record of the day is deleted with its samples; a second delete finds none.
        click(home.findViewById(R.id.tv_record_sleep_delete))
        waitFor { latest() == null }
        assertTrue(onWorker { db.sleepDetectionDao().getItemsBySleepRecordId(record.id) }.isEmpty())
        waitFor { ShadowToast.getTextOfLatestToast() == home.getString(R.string.delete_success) }
        click(home.findViewById(R.id.tv_record_sleep_delete))
        // The second delete shows a literal message, not a string resource.
        waitFor { ShadowToast.getTextOfLatestToast() == "没有找到睡眠记录" }
    }

    @Test
    fun reportOfTheDayPickedInTheCalendar() {
        DeepSleepRig.connect()
        val today = System.currentTimeMillis()
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        // The pattern letters make up the saved night. The numbers below assume two minutes per
        // letter and count non-A letters as sleep.
        SleepRig.saveNight(today, "AALLLLDDDDLLLLAA")
        SleepRig.saveNight(yesterday.timeInMillis, "A" + "L".repeat(60) + "D".repeat(60) + "L".repeat(59))
        val report = DeepSleepRig.start(SleepReportActivity::class.java)
        fun text(id: Int) = report.findViewById<TextView>(id).text.toString()
        val clock = SimpleDateFormat("HH:mm", Locale.getDefault())

        // 16 letters x 2 give 32min, and the 12 non-A letters give 0h 24min, with one bar per
        // letter.
        waitFor { text(R.id.tv_total_duration_value) == "32min" }
        // The range runs from the saved start to 32 minutes later, in local HH:mm.
        assertEquals("${clock.format(Date(today))} - ${clock.format(Date(today + 32 * 60_000L))}", text(R.id.tv_sleep_report_date))
        assertEquals("0h 24min", text(R.id.tv_sleep_report_content))
        assertEquals(16, report.findViewById<BarChart>(R.id.barChart).data.getDataSetByIndex(0).entryCount)

        click(report.findViewById(R.id.tv_title))
        val sheet = report.supportFragmentManager.fragments.filterIsInstance<CalendarDialogFragment>().single()
        // The calendar takes a 1-based month, hence the +1 on Calendar.MONTH.
        sheet.dialog!!.findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(
            yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH) + 1, yesterday.get(Calendar.DAY_OF_MONTH))
        // 180 letters give 6h 0min, the 179 non-A ones 5h 58min, and there are 180 bars.
        waitFor { text(R.id.tv_total_duration_value) == "6h 0min" }
        assertEquals("5h 58min", text(R.id.tv_sleep_report_content))
        assertEquals(180, report.findViewById<BarChart>(R.id.barChart).data.getDataSetByIndex(0).entryCount)
        click(sheet.dialog!!.findViewById(R.id.iv_close_bottom_sheet))
        // Closing the sheet leaves no DialogFragment added.
        assertTrue(report.supportFragmentManager.fragments.none { it is DialogFragment && it.isAdded })

        click(report.findViewById(R.id.iv_tab_setting))
        val started = shadowOf(report).nextStartedActivity
        assertEquals(SleepReportSettingActivity::class.java.name, started.component!!.className)
        // The settings screen is built from the intent the report started, and its back button
        // finishes it.
        val settings = Robolectric.buildActivity(SleepReportSettingActivity::class.java, started).setup().get()
        click(settings.findViewById(R.id.iv_back))
        assertTrue(settings.isFinishing)
    }
}
