package com.selviro.nankasound.sleep

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.selviro.nankasound.R
import com.selviro.nankasound.data.SleepDetectionInfo
import com.selviro.nankasound.deepsleep.DeepSleepRig
import com.selviro.nankasound.sleep.SleepRig.waitFor
import com.selviro.nankasound.ui.SleepReportActivity
import com.selviro.nankasound.utils.NextAlarmUtil
import com.selviro.nankasound.viewmodel.DeviceViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** The rules behind the next-alarm text and the sleep report. */
@RunWith(RobolectricTestRunner::class)
class SleepRulesTest {

    @After
    fun tearDown() = SleepRig.finish()

    /** The score the report's view model gives a night, the view model cleared afterwards. */
    private fun score(stages: String, postures: String = ""): Float {
        val store = ViewModelStore()
        val viewModel = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[DeviceViewModel::class.java]
        try {
            return viewModel.calculateSleepQualityScore(SleepDetectionInfo(SleepRig.items(stages, postures).toMutableList()))
        } finally {
            store.clear()
        }
    }

    @Test
    fun score_addsFiveFifteenPointPartsToAReservedThirty() {
        // A full night: asleep within minutes, 98 % asleep, never woken, 7.9 h, still: 105, kept to 100.
        assertEquals(100f, score("AA" + "L".repeat(120) + "D".repeat(118)))
        // Nothing to score: no samples, or no sleep at all.
        assertEquals(0f, score(""))
        assertEquals(0f, score("A".repeat(50) + "W".repeat(50)))
        // 3.3 h asleep earns no duration points; 19 turns earn 12 of 15 for stillness.
        assertEquals(87f, score("L".repeat(100), "00000111112222233333".repeat(5)))
        // Three wake-ups after falling asleep earn 9 of 15; 6.7 h asleep earns 12.
        assertEquals(96f, score(List(4) { "L".repeat(50) }.joinToString("A")))
    }

    @Test
    fun score_latencyIsTheStartOfTheFirstSteadySleep() {
        // The first 5 samples in a row asleep mark falling asleep, as a share of the night.
        assertEquals(87f, score("A".repeat(8) + "L".repeat(92)))   // 8 %: 12 points
        assertEquals(75f, score("A".repeat(30) + "L".repeat(70)))  // 30 %: 6 points, 70 % efficient: 9
        // A doze that breaks off does not count: steady sleep starts at 7 %, not 1 %.
        assertEquals(87f, score("AL" + "A".repeat(5) + "L".repeat(93)))
    }

    @Test
    fun score_efficiencyIsTheShareAsleep() {
        assertEquals(81f, score("A".repeat(16) + "L".repeat(84)))  // 84 %: 12 points
        assertEquals(84f, score("A".repeat(15) + "L".repeat(85)))  // 85 %: 15 points
        // Under 2 hours the duration part scores the share asleep scaled to 7 hours: 0.75 * 7 = 5.25 h.
        assertEquals(87f, score("A".repeat(10) + "L".repeat(30)))
    }

    @Test
    fun report_splitsTheStagesOfTheDaysRecord() {
        DeepSleepRig.connect()
        SleepRig.saveNight(System.currentTimeMillis(), "ALLWLDDD", "00112220")
        val report = DeepSleepRig.start(SleepReportActivity::class.java)
        fun text(id: Int) = report.findViewById<TextView>(id).text.toString()
        waitFor { text(R.id.tv_total_duration_value) == "16min" }
        // 2 awake, 3 light, 3 deep of 8: 25 %, 37.5 %, 37.5 %.
        assertEquals(listOf("25%", "38%", "38%"),
            listOf(R.id.tv_sleep_status_awake_percent, R.id.tv_sleep_status_light_percent, R.id.tv_sleep_status_deep_percent).map(::text))
        assertEquals("12min", text(R.id.tv_sleep_duration_value))
        assertEquals("0h 12min", text(R.id.tv_sleep_report_content))
        assertEquals("1次", text(R.id.tv_awake_count_value))
        assertEquals("3次", text(R.id.tv_turn_over_count_value))
        // No 5 samples in a row asleep, so latency counts as none: 15; 75 % efficient: 12; one
        // wake-up: 15; a short rest, 0.75 * 7 = 5.25 h: 9; 3 turns: 15.
        val score = ViewModelProvider(report).get(DeviceViewModel::class.java).sleepQualityScoreLiveData.value
        assertEquals(96f, score)
    }

    /** The first moment after now, at [hour]:[minute], on one of [days] (1 Monday .. 7 Sunday; none = any day). */
    private fun firstRing(hour: Int, minute: Int, days: IntArray): Long {
        val now = Calendar.getInstance()
        for (ahead in 0..8) {
            val day = (now.clone() as Calendar).apply {
                add(Calendar.DAY_OF_MONTH, ahead)
                set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }
            val weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
            if (day.after(now) && (days.isEmpty() || weekday in days)) return day.timeInMillis
        }
        error("no ring")
    }

    @Test
    fun nextAlarm_isTheFirstRingAfterNowOnARepeatDay() {
        val now = Calendar.getInstance()
        val today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
        val tomorrow = today % 7 + 1
        for (shift in listOf(-60, 60)) {
            val at = (now.clone() as Calendar).apply { add(Calendar.MINUTE, shift) }
            val hour = at.get(Calendar.HOUR_OF_DAY)
            val minute = at.get(Calendar.MINUTE)
            for (days in listOf(intArrayOf(), intArrayOf(today), intArrayOf(tomorrow), intArrayOf(1, 5), intArrayOf(1, 2, 3, 4, 5, 6, 7))) {
                assertEquals("$hour:$minute on ${days.toList()}", firstRing(hour, minute, days),
                    NextAlarmUtil.getNextAlarmTime(hour, minute, 0, days))
            }
        }
    }

    @Test
    fun nextAlarm_oneOffAlarmHasPassedOnceItsTimeTodayIsGone() {
        assertTrue(NextAlarmUtil.isExpiredAlarmTime(0, 0, 0))
        assertFalse(NextAlarmUtil.isExpiredAlarmTime(23, 59, 59))
    }
}
