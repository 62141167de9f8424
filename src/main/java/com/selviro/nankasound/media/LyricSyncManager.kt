package com.selviro.nankasound.media

import android.media.session.MediaController
import java.io.IOException

class LyricSyncManager(
    private val mediaControllerHelper: MediaControllerHelper,
    private val lyricManager: LyricManager,
    private val lyricBluetoothSender: LyricBluetoothSender?
) {
    private var currentLyricIndex = 0
    private var currentPosition: Long = 0
    private var currentLyrics: List<LyricManager.LyricLine> = emptyList()
    private var currentTitle: String? = null
    private var sentLyricIndex = -1

    fun updateLyricProgress() {
        // 获取当前播放的媒体信息
        val mediaInfo = mediaControllerHelper.getCurrentMediaInfo()
        mediaInfo?.let {
            // A new title loads its lyrics from the local .lrc file and starts from its first line;
            // a file that can't be read gives no lyrics.
            if (it.title != currentTitle) {
                currentTitle = it.title
                currentLyrics = try {
                    lyricManager.getLyricsFromLocal(it.title, it.artist)
                } catch (e: IOException) {
                    null
                }?.let(lyricManager::parseLyrics).orEmpty()
                currentLyricIndex = 0
                sentLyricIndex = -1
            }
            // 这里需要获取播放进度，以 Android MediaController 为例，示例代码仅作参考
            val mediaController = getActiveMediaSession()
            mediaController?.let {
                // A missing playback state counts as position 0.
                currentPosition = it.playbackState?.position ?: 0
                findCurrentLyricLine()
            }
        }
    }

    /** The session whose media info was just read. */
    private fun getActiveMediaSession(): android.media.session.MediaController? {
        return mediaControllerHelper.mediaController
    }

    private fun findCurrentLyricLine() {
        // The scan starts from the last index, or from the first line after a backward seek. The line shown is the one
        // before the first later timestamp, or the last line once its timestamp is reached.
        if (currentLyrics.isEmpty()) return
        if (currentPosition < currentLyrics[currentLyricIndex].time) currentLyricIndex = 0
        for (i in currentLyricIndex..currentLyrics.size) {
            if (i == currentLyrics.size || currentPosition < currentLyrics[i].time) {
                currentLyricIndex = if (i > 0) i - 1 else 0
                // Each line goes out once, when the playing position first reaches it.
                if (i > 0 && currentLyricIndex != sentLyricIndex) {
                    sentLyricIndex = currentLyricIndex
                    onLyricChanged(currentLyrics[currentLyricIndex].text)
                }
                break
            }
        }
    }

    private fun onLyricChanged(lyric: String) {
        lyricBluetoothSender?.sendLyricToDevice(lyric)
    }
}
