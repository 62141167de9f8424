package com.selviro.nankasound.sleep

import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.github.mikephil.charting.charts.BarChart
import com.haibin.calendarview.CalendarView
import com.selviro.nankasound.R
import com.selviro.nankasound.deepsleep.DeepSleepRig
import com.selviro.nankasound.deepsleep.DeepSleepRig.click
import com.selviro.nankasound.deepsleep.DeepSleepRig.idle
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

/** Jobs 49-51: Deep Sleep alarms, the sleep monitoring session and the sleep report. */
@RunWith(RobolectricTestRunner::class)
class SleepJobsTest {

    @After
    fun tearDown() = SleepRig.finish()

    @Test
    fun job51_reportOfTheDayPickedInTheCalendar() {
        DeepSleepRig.connect()
        val today = System.currentTimeMillis()
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        SleepRig.saveNight(today, "AALLLLDDDDLLLLAA")
        SleepRig.saveNight(yesterday.timeInMillis, "A" + "L".repeat(60) + "D".repeat(60) + "L".repeat(59))
        val report = DeepSleepRig.start(SleepReportActivity::class.java)
        fun text(id: Int) = report.findViewById<TextView>(id).text.toString()
        val clock = SimpleDateFormat("HH:mm", Locale.getDefault())

        waitFor { text(R.id.tv_total_duration_value) == "32min" }
        assertEquals("${clock.format(Date(today))} - ${clock.format(Date(today + 32 * 60_000L))}", text(R.id.tv_sleep_report_date))
        assertEquals("0h 24min", text(R.id.tv_sleep_report_content))
        assertEquals(16, report.findViewById<BarChart>(R.id.barChart).data.getDataSetByIndex(0).entryCount)

        click(report.findViewById(R.id.tv_title))
        val sheet = report.supportFragmentManager.fragments.filterIsInstance<CalendarDialogFragment>().single()
        sheet.dialog!!.findViewById<CalendarView>(R.id.calendarView).scrollToCalendar(
            yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH) + 1, yesterday.get(Calendar.DAY_OF_MONTH))
        waitFor { text(R.id.tv_total_duration_value) == "6h 0min" }
        assertEquals("5h 58min", text(R.id.tv_sleep_report_content))
        assertEquals(180, report.findViewById<BarChart>(R.id.barChart).data.getDataSetByIndex(0).entryCount)
        click(sheet.dialog!!.findViewById(R.id.iv_close_bottom_sheet))
        assertTrue(report.supportFragmentManager.fragments.none { it is DialogFragment && it.isAdded })

        click(report.findViewById(R.id.iv_tab_setting))
        val started = shadowOf(report).nextStartedActivity
        assertEquals(SleepReportSettingActivity::class.java.name, started.component!!.className)
        val settings = Robolectric.buildActivity(SleepReportSettingActivity::class.java, started).setup().get()
        click(settings.findViewById(R.id.iv_back))
        assertTrue(settings.isFinishing)
    }
}
