/*
 * Finds a song's .lrc file in the public Music directory and turns its text into time-ordered
 * lines. getLyricsFromLocal tries three file names and returns the whole text of the first one
 * that exists. parseLyrics turns that text into LyricLine entries with times in milliseconds.
 */
package com.selviro.nankasound.media

import android.os.Environment
import java.io.File
import java.io.IOException

class LyricManager {
    @Throws(IOException::class)
    fun getLyricsFromLocal(title: String?, artist: String?): String? {
        // 尝试从本地获取歌词文件
        return if (!title.isNullOrEmpty()) {
            // 可以根据不同的文件名规则尝试查找歌词文件
            val possibleFileNames = listOf(
                "$title - $artist.lrc",
                "$title.lrc",
                "$artist - $title.lrc"
            )
            for (fileName in possibleFileNames) {
                val lyricFile = File(getLyricDirectory(), fileName)
                if (lyricFile.exists()) {
                    return lyricFile.readText()
                }
            }
            null
        } else {
            null
        }
    }

    private fun getLyricDirectory(): File {
        // 返回歌词文件存储的目录，这里以音乐目录为例
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
    }

    data class LyricLine(val time: Int, val text: String)

    fun parseLyrics(lyricsContent: String): List<LyricLine> {
        // 解析歌词字符串，生成歌词行列表
        val lyricLines = mutableListOf<LyricLine>()
        /**
         * A line counts only if its tag has exactly two digits each for minutes, seconds and
         * hundredths. Other lines, such as metadata tags, are dropped, and any later tags on the
         * same line stay in the text.
         */
        val regex = """\[(\d{2}):(\d{2})\.(\d{2})\](.*)""".toRegex()
        lyricsContent.lines().forEach { line ->
            regex.find(line)?.let { matchResult ->
                val (minutes, seconds, milliseconds, text) = matchResult.destructured
                // For example, [01:23.45] gives 60000 + 23000 + 450 = 83450 ms.
                val time = minutes.toInt() * 60 * 1000 + seconds.toInt() * 1000 + milliseconds.toInt() * 10
                lyricLines.add(LyricLine(time, text))
            }
        }
        /**
         * sortedBy is stable, so lines with equal times keep their file order.
         */
        return lyricLines.sortedBy { it.time }
    }
}
