package com.selviro.nankasound.sleep

import android.app.Activity
import android.view.View
import com.selviro.nankasound.constant.protocol.SleepPostureMode
import com.selviro.nankasound.constant.protocol.SleepStateMode
import com.selviro.nankasound.data.SleepDetectionItem
import com.selviro.nankasound.database.DatabaseHelper
import com.selviro.nankasound.database.entity.SleepDetectionItemEntity
import com.selviro.nankasound.database.entity.SleepMonitorRecordEntity
import com.selviro.nankasound.deepsleep.DeepSleepRig
import com.selviro.nankasound.idle
import com.selviro.nankasound.deepsleep.DeepSleepRig.onWorker
import com.selviro.nankasound.viewmodel.DeviceListViewModel
import com.selviro.nankasound.waitUntil
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Sleep samples, stored nights and screens opened for a result, for the alarm and sleep tests. */
object SleepRig {

    /**
     * One 2-minute sample per letter: A awake, W awake (second kind), L light, D deep sleep;
     * postures by digit (0 face up, 1 left, 2 right, 3 prone), face up when not given.
     */
    fun items(stages: String, postures: String = "", start: Long = System.currentTimeMillis()): List<SleepDetectionItem> =
        stages.mapIndexed { i, c ->
            SleepDetectionItem().apply {
                id = i
                sleepStateMode = when (c) {
                    'A' -> SleepStateMode.AWAKE
                    'W' -> SleepStateMode.AWAKE1
                    'D' -> SleepStateMode.DEEP_SLEEP
                    else -> SleepStateMode.LIGHT_SLEEP
                }
                sleepPostureMode = SleepPostureMode.valueOf(if (postures.isEmpty()) 0 else postures[i].digitToInt())
                timestamp = start + i * 120_000L
            }
        }

    /** Stores a finished night of the connected earbud that began at [start], as the app's tables hold it. */
    fun saveNight(start: Long, stages: String, postures: String = "") {
        val db = DatabaseHelper.getDatabase(RuntimeEnvironment.getApplication())
        // The database outlives a test: a night replaces what earlier tests left on that day.
        onWorker {
            val dao = db.sleepMonitorRecordDao()
            dao.getRecordsByDeviceMacAndDate(DeepSleepRig.EDR_MAC, start).forEach { dao.deleteById(it.id) }
        }
        val recordId = onWorker {
            db.sleepMonitorRecordDao().insert(SleepMonitorRecordEntity().apply {
                deviceMac = DeepSleepRig.EDR_MAC
                startTime = start
                endTime = start + stages.length * 120_000L
                planEndTime = endTime
                durationMinutes = stages.length * 2
            })
        }
        onWorker {
            db.sleepDetectionDao().insertAll(items(stages, postures, start).map {
                SleepDetectionItemEntity().apply {
                    itemId = it.id
                    sleepRecordId = recordId
                    timestamp = it.timestamp
                    sleepState = it.sleepStateMode.value
                    posture = it.sleepPostureMode.value
                }
            })
        }
    }

    /**
     * Closes the test's screens and forgets the earbud the way the device list does (disconnect,
     * remove), so the next test finds it again by scanning.
     */
    fun finish() {
        DeepSleepRig.finish()
        DeviceListViewModel().deleteDevice(DeepSleepRig.EDR_MAC)
        idle()
    }

    /** Runs the main looper until [done] holds (background threads included), at most 20 s. */
    fun waitFor(done: () -> Boolean) = waitUntil(20_000, 0, 10, done)

    /** A user tap: pressed while the click runs, as switches that act only on touch expect. */
    fun tap(view: View) {
        view.isPressed = true
        view.performClick()
        view.isPressed = false
        idle()
    }

    /** Opens the screen [from] started for a result, lets [use] work it, and hands its result back. */
    fun <T : Activity> forResult(from: Activity, cls: Class<T>, use: (T) -> Unit) {
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(cls.name, started.intent.component!!.className)
        val controller = Robolectric.buildActivity(cls, started.intent).setup()
        idle()
        use(controller.get())
        idle()
        val screen = shadowOf(controller.get())
        shadowOf(from).receiveResult(started.intent, screen.resultCode, screen.resultIntent)
        controller.pause().stop().destroy()
        idle()
    }
}
