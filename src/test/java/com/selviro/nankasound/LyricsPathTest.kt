package com.selviro.nankasound

import android.app.Notification
import android.os.Process
import android.service.notification.StatusBarNotification
import com.selviro.nankasound.jieli.JieLiRig
import com.selviro.nankasound.media.LyricBluetoothSender
import com.selviro.nankasound.media.LyricDisplayService
import com.selviro.nankasound.service.MusicNotificationListenerService
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** Job 60: a player's notification reaches the listener; a lyric line reaches the earbud's custom command. */
@RunWith(RobolectricTestRunner::class)
class LyricsPathTest {

    @After
    fun tearDown() = JieLiRig.finish()

    @Test
    fun notificationReachesListenerAndLyricReachesEarbud() {
        val app = RuntimeEnvironment.getApplication()
        // What a player posts; the test plays the system and hands it to the bound listener.
        val notification = Notification.Builder(app, "playback")
            .setContentTitle("Song")
            .setContentText("la la lyrics of the song")
            .build()
        val posted = StatusBarNotification("com.example.musicplayer", "com.example.musicplayer", 7, null,
            1000, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis())
        Robolectric.buildService(MusicNotificationListenerService::class.java).create().get().onNotificationPosted(posted)
        val logged = ShadowLog.getLogsForTag("MusicNotification").map { it.msg }
        assertTrue(logged.toString(), "Found lyrics: la la lyrics of the song" in logged)

        // The lyric service polls the player's session every 100 ms until it is destroyed.
        val service = Robolectric.buildService(LyricDisplayService::class.java).create()
        idle(500)
        service.destroy()

        val earbud = JieLiRig.earbud()
        JieLiRig.addDevice(earbud)
        LyricBluetoothSender().sendLyricToDevice("月光 moonlight")
        val expected = byteArrayOf(0x28, 0x07) + "月光 moonlight".toByteArray(Charsets.UTF_8)
        JieLiRig.waitFor { earbud.customCommands.any { it.contentEquals(expected) } }
    }
}
