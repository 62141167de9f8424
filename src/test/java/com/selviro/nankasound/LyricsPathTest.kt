package com.selviro.nankasound

import android.app.Notification
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Environment
import android.os.Process
import android.service.notification.StatusBarNotification
import com.selviro.nankasound.jieli.JieLiRig
import com.selviro.nankasound.media.LyricDisplayService
import com.selviro.nankasound.service.MusicNotificationListenerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import org.robolectric.shadows.ShadowLog

/** A player's notification reaches the listener; the playing title's lyric lines reach the earbud's custom command. */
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

        // The lyric service, started as the system would, follows the playing session and sends
        // each line of the title's local .lrc file once, as playback reaches it.
        val earbud = JieLiRig.earbud()
        JieLiRig.addDevice(earbud)
        val music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).apply { mkdirs() }
        File(music, "Moon - Singer.lrc").writeText("[00:00.50]first line\n[00:01.00]月光 moonlight\n[00:02.00]last line\n")
        val player = MediaSession(app, "player").controller
        shadowOf(player).setMetadata(MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Moon")
            .putString(MediaMetadata.METADATA_KEY_ARTIST, "Singer").build())
        fun playAt(ms: Long) = shadowOf(player).setPlaybackState(PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, ms, 1f).build())
        playAt(100)
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(player)
        fun lines() = earbud.customCommands.toList().filter { it.size >= 2 && it[0] == 0x28.toByte() && it[1] == 0x07.toByte() }
            .map { String(it, 2, it.size - 2, Charsets.UTF_8) }
        val service = Robolectric.buildService(LyricDisplayService::class.java).create()
        // Nothing goes out before the first line's time.
        repeat(10) { idle(100); Thread.sleep(50) }
        assertEquals(emptyList<String>(), lines())
        playAt(600)
        JieLiRig.waitFor { lines() == listOf("first line") }
        playAt(1200)
        JieLiRig.waitFor { lines() == listOf("first line", "月光 moonlight") }
        playAt(2500)
        JieLiRig.waitFor { lines() == listOf("first line", "月光 moonlight", "last line") }
        // A title whose .lrc can't be read has no lyrics; the service goes on without sending.
        File(music, "Locked.lrc").mkdirs()
        shadowOf(player).setMetadata(MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Locked").build())
        repeat(5) { idle(100) }
        assertEquals(3, lines().size)
        service.destroy()
    }
}
