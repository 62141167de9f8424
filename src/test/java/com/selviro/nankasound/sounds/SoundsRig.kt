package com.selviro.nankasound.sounds

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.selviro.nankasound.R
import com.selviro.nankasound.idle
import com.selviro.nankasound.manager.BleManager
import com.selviro.nankasound.deepsleep.DeepSleepRig
import com.selviro.nankasound.manager.YsKit
import com.selviro.nankasound.waitUntil
import device.DeepSleepEarbud
import device.WuQiEarbud
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/** The backend, players that take any source, and the look-ups of the sound screens' rows and dialogs. */
object SoundsRig {

    fun setUp() {
        dropLeftovers()
        System.setProperty("selviro.api.base", BackendServer.start())
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    private var upgradeSide: WuQiEarbud? = null

    /** The Deep Sleep earbud connected, and its WuQi upgrade side (the same pair) switched on for SPP. */
    fun connect(): Pair<DeepSleepEarbud, WuQiEarbud> {
        val earbud = DeepSleepRig.connect()
        return earbud to WuQiEarbud(DeepSleepRig.EDR_MAC, "1.0.8").also { it.switchOn(); upgradeSide = it }
    }

    /** Closes the screens and drops the app-scope view models, which outlive screens. */
    fun tearDown() {
        DeepSleepRig.finish()
        upgradeSide?.switchOff()
        upgradeSide = null
        dropLeftovers()
        repeat(30) { idle(10); Thread.sleep(10) } // the upgrade link's close reaches the main thread
        BackendServer.stop()
        System.clearProperty("selviro.api.base")
    }

    /** Drops the app-scope view models, which outlive tests (a screen may have called onCleared on one and left it in YsKit). */
    private fun dropLeftovers() {
        YsKit::class.java.getDeclaredField("APP_STORE").apply { isAccessible = true }.let { (it.get(null) as ViewModelStore).clear() }
    }

    /** Runs the main looper until the earbud has answered every command the app queued and the answers were handled. */
    fun settle() = waitFor {
        val ble = BleManager.getInstance()
        fun field(name: String) = BleManager::class.java.getDeclaredField(name).apply { isAccessible = true }.get(ble)
        (field("requestQueue") as Collection<*>).isEmpty() && field("isDeviceBusy") == false
    }

    /** Runs the main looper until [done] holds, at most [ms]. */
    fun waitFor(ms: Long = 5000, done: () -> Boolean) = waitUntil(ms, 10, 10, done)

    /** A tap that FastClickUtil lets through: more than a second after the last one. */
    fun fastTap(view: View) {
        Thread.sleep(1100)
        DeepSleepRig.click(view)
    }

    fun row(list: RecyclerView, position: Int): View {
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun texts(list: RecyclerView, id: Int): List<String> =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    /** The row showing [name], scrolled into view; waits up to 5 s, as the list's diff runs off the main thread. */
    fun rowNamed(list: RecyclerView, name: String): View? {
        val end = System.currentTimeMillis() + 5000
        do {
            for (position in 0 until list.adapter!!.itemCount) {
                list.scrollToPosition(position)
                idle(10)
                val row = list.findViewHolderForAdapterPosition(position)?.itemView
                if (row?.findViewById<TextView>(R.id.tv_sleep_audio_name)?.text == name) return row
            }
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        return null
    }

    fun text(activity: FragmentActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The dialog on top, among the activity's and its fragments' dialogs. */
    fun dialog(activity: FragmentActivity): DialogFragment? {
        val managers = listOf(activity.supportFragmentManager) + activity.supportFragmentManager.fragments.map { it.childFragmentManager }
        return managers.flatMap { it.fragments }.filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }
    }

    fun <T : View> dialogView(activity: FragmentActivity, id: Int): T {
        waitFor { dialog(activity)?.dialog?.findViewById<T>(id) != null }
        return dialog(activity)!!.dialog!!.findViewById(id)
    }

    /** Taps the confirm button of the dialog on top. */
    fun confirm(activity: FragmentActivity) = DeepSleepRig.click(dialogView(activity, R.id.tv_confirm))

    /** Two seconds of a tone, made by ffmpeg into [file] (an MP3). */
    fun tone(file: File): File {
        file.parentFile!!.mkdirs()
        val exit = ProcessBuilder("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
            "sine=frequency=330:duration=2", file.path).inheritIO().start().waitFor()
        assertTrue(exit == 0)
        return file
    }
}
