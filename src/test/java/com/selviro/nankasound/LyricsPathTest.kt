package com.selviro.nankasound

import android.app.Notification
import android.os.Process
import android.service.notification.StatusBarNotification
import com.selviro.nankasound.service.MusicNotificationListenerService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** Job 60: a player's notification reaches the listener service. */
@RunWith(RobolectricTestRunner::class)
class LyricsPathTest {

    @Test
    fun playerNotificationReachesListener() {
        val app = RuntimeEnvironment.getApplication()
        // What a player posts; the test plays the system and hands it to the bound listener.
        val notification = Notification.Builder(app, "playback")
            .setContentTitle("Song")
            .setContentText("la la lyrics of the song")
            .build()
        val posted = StatusBarNotification("com.example.musicplayer", "com.example.musicplayer", 7, null,
            1000, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis())
        val listener = Robolectric.buildService(MusicNotificationListenerService::class.java).create().get()

        listener.onNotificationPosted(posted)

        val logged = ShadowLog.getLogsForTag("MusicNotification").map { it.msg }
        assertTrue(logged.toString(), "Found lyrics: la la lyrics of the song" in logged)
    }
}
