/*
 * Drives DeepSleepDeviceDetailActivity against a simulated earbud from DeepSleepRig, and checks
 * both the earbud's flags and the sleep records stored for its address. The duration dialog's
 * preset grid and seek bar set the session length, and the tests confirm its stored start-to-end
 * span. A lost connection must block a session and ask to reconnect, without writing a record.
 * Sleep mode must be switched off before the EQ screen opens. Each test connects the earbud
 * itself, and tearDown resets the rig.
 */
package com.selviro.nankasound.deepsleep

import android.widget.GridView
import android.widget.SeekBar
import android.widget.TextView
import com.selviro.nankasound.R
import com.selviro.nankasound.database.DatabaseHelper
import com.selviro.nankasound.deepsleep.DeepSleepRig.click
import com.selviro.nankasound.idle
import com.selviro.nankasound.deepsleep.DeepSleepRig.onWorker
import com.selviro.nankasound.deepsleep.DeepSleepRig.start
import com.selviro.nankasound.deepsleep.DeepSleepRig.waitFor
import com.selviro.nankasound.dialog.MsgDialogFragment
import com.selviro.nankasound.ui.DSEqActivity
import com.selviro.nankasound.ui.DeepSleepDeviceDetailActivity
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The dashboard's rules behind jobs 41, 43 and 50: sleep mode before EQ, the sleep schedule's durations, a connection that stays lost. */
@RunWith(RobolectricTestRunner::class)
class DashboardRulesTest {

    @After
    fun tearDown() = DeepSleepRig.finish()

    private fun records() = DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication()).sleepMonitorRecordDao()

    /**
     * Reads the newest record for the rig's earbud address through onWorker, or null when there is
     * none.
     */
    private fun latestRecord() = onWorker { records().getLatestRecordByDeviceMac(DeepSleepRig.EDR_MAC) }

    @Test
    fun schedule_presetsAndBarGiveTheSessionLengthFrom45To720Minutes() {
        val earbud = DeepSleepRig.connect()
        val screen = start(DeepSleepDeviceDetailActivity::class.java)
        val button = screen.findViewById<TextView>(R.id.btn_record_sleep_start)
        // The duration dialog opens showing 1 h.
        click(button)
        val dialog = ShadowDialog.getLatestDialog()
        fun shown() = dialog.findViewById<TextView>(R.id.tv_duration_display).text.toString()
        assertEquals("1 h", shown())
        val grid = dialog.findViewById<GridView>(R.id.gv_duration_options)
        // Clicks grid position 2, which gives 1 h 30 min with the bar at progress 45. Moving the
        // bar to its max then shows 12 h.
        grid.performItemClick(grid.adapter.getView(2, null, grid), 2, 2)
        assertEquals("1 h 30 min", shown())
        val bar = dialog.findViewById<SeekBar>(R.id.sleep_duration_seekbar)
        assertEquals(45, bar.progress)
        bar.progress = bar.max
        assertEquals("12 h", shown())
        click(dialog.findViewById(R.id.btn_confirm))
        // Confirming starts the session: the earbud reports 1 and the button turns selected.
        waitFor { earbud.sleepReport == 1 && button.isSelected }
        val record = latestRecord()!!
        assertEquals(720, record.durationMinutes)
        // 720 minutes times 60,000 ms gives a 43,200,000 ms span between start and end.
        assertEquals(720 * 60_000L, record.endTime - record.startTime)
        assertTrue(record.isActive)
        click(button) // stopped by hand at once: dropped
        // A session stopped at once is deleted rather than kept, and the earbud report goes back
        // to 0.
        waitFor { earbud.sleepReport == 0 && onWorker { records().getRecordById(record.id) } == null }
    }

    @Test
    fun lostConnection_startAsksToReconnectAndTheScreenClosesWhenRetriesFail() {
        val earbud = DeepSleepRig.connect()
        val screen = start(DeepSleepDeviceDetailActivity::class.java)
        earbud.peripheral.setInRange(false)
        // Idles the looper so the app sees the earbud go out of range before the tap.
        idle()
        // Keeps the newest id so the test can show the refused start added no record.
        val before = latestRecord()?.id
        click(screen.findViewById(R.id.btn_record_sleep_start))
        val prompt = screen.supportFragmentManager.fragments.filterIsInstance<MsgDialogFragment>().single()
        assertEquals(screen.getString(R.string.device_not_connected_please_reconnect),
            prompt.dialog!!.findViewById<TextView>(R.id.tv_msg).text.toString())
        assertEquals(before, latestRecord()?.id)
        assertEquals(0, earbud.sleepReport)
        assertFalse(screen.isFinishing)
        // Moves the clock 30 s on, so the reconnect attempts can run out and close the screen.
        idle(30_000)
        waitFor { screen.isFinishing }
    }

    @Test
    fun sleepMode_eqAsksToSwitchToMusicFirst() {
        val earbud = DeepSleepRig.connect()
        val screen = start(DeepSleepDeviceDetailActivity::class.java)
        click(screen.findViewById(R.id.tv_sleep_mode))
        // The sleep mode tap sets the earbud's music sleep mode to 1.
        assertEquals(1, earbud.musicSleepMode)
        click(screen.findViewById(R.id.cl_eq_setting))
        // With sleep mode on, the EQ tap starts no screen and shows the switch tip instead.
        assertNull(shadowOf(screen).nextStartedActivity)
        val tip = screen.supportFragmentManager.fragments.filterIsInstance<MsgDialogFragment>().single().dialog!!
        assertEquals(screen.getString(R.string.music_sleep_eq_tips), tip.findViewById<TextView>(R.id.tv_msg).text.toString())
        click(tip.findViewById(R.id.tv_confirm))
        // Confirming switches the earbud back to music (0) first, and only then starts
        // DSEqActivity.
        assertEquals(0, earbud.musicSleepMode)
        assertEquals(DSEqActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
