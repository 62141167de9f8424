/*
 * Runs the lyric pipeline in the background with no UI. onCreate wires MediaControllerHelper,
 * LyricManager and LyricBluetoothSender into one LyricSyncManager, then starts a runnable that
 * reposts itself and calls updateLyricProgress about every 100 ms until onDestroy removes it.
 */
package com.selviro.nankasound.media

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper

class LyricDisplayService : Service() {

    private lateinit var mediaControllerHelper: MediaControllerHelper
    private lateinit var lyricManager: LyricManager
    private lateinit var lyricSyncManager: LyricSyncManager
    private var lyricBluetoothSender: LyricBluetoothSender? = null

    /**
     * The handler uses the main looper, so every update, including the lyric file read on a title
     * change, runs on the main thread.
     */
    private val lyricUpdateHandler = Handler(Looper.getMainLooper())
    private val lyricUpdateRunnable = object : Runnable {
        override fun run() {
            lyricSyncManager.updateLyricProgress()
            lyricUpdateHandler.postDelayed(this, 100) // 每 100 毫秒更新一次
        }
    }

    override fun onCreate() {
        super.onCreate()
        mediaControllerHelper = MediaControllerHelper(this)
        lyricManager = LyricManager()
        lyricBluetoothSender = LyricBluetoothSender()
        lyricSyncManager = LyricSyncManager(mediaControllerHelper, lyricManager, lyricBluetoothSender)
        // The first post comes last because the runnable reads lyricSyncManager, a lateinit that
        // must be set before it runs.
        lyricUpdateHandler.post(lyricUpdateRunnable)
    }

    /**
     * Returning null means this service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        lyricUpdateHandler.removeCallbacks(lyricUpdateRunnable)
    }
}
