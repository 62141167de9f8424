package com.selviro.nankasound.media

import android.media.session.MediaController

class LyricSyncManager(
    private val mediaControllerHelper: MediaControllerHelper,
    private val lyricManager: LyricManager
) {
    private var currentLyricIndex = 0
    private var currentPosition: Long = 0
    private var currentLyrics: List<LyricManager.LyricLine> = emptyList()

    fun updateLyricProgress() {
        // 获取当前播放的媒体信息
        val mediaInfo = mediaControllerHelper.getCurrentMediaInfo()
        mediaInfo?.let {
            // 这里需要获取播放进度，以 Android MediaController 为例，示例代码仅作参考
            val mediaController = getActiveMediaSession()
            mediaController?.let {
                // A missing playback state counts as position 0.
                currentPosition = it.playbackState?.position ?: 0
                findCurrentLyricLine()
            }
        }
    }

    private fun getActiveMediaSession(): android.media.session.MediaController? {
        // 此处需要实现获取活跃的 MediaController 的逻辑
        return null
    }

    private fun findCurrentLyricLine() {
        // The scan starts from the last index, so it only moves forward. The line shown is the one
        // before the first later timestamp.
        for (i in currentLyricIndex until currentLyrics.size) {
            if (currentPosition < currentLyrics[i].time) {
                currentLyricIndex = if (i > 0) i - 1 else 0
                onLyricChanged(currentLyrics[currentLyricIndex].text)
                break
            }
        }
    }

    private fun onLyricChanged(lyric: String) {
    }
}
