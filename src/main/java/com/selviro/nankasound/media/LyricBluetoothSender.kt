/*
 * Turns one lyric line into a command frame and sends it through BleScanManager, with the command
 * bytes first and then the lyric as UTF-8 bytes.
 */
package com.selviro.nankasound.media

import com.selviro.nankasound.orders.BleScanManager
import kotlin.text.Charsets

class LyricBluetoothSender {
    fun sendLyricToDevice(lyric: String) {
        val lyricData = lyric.toByteArray(Charsets.UTF_8)
        val commandData = constructLyricCommand(lyricData)

        // 通过蓝牙管理类发送命令
        BleScanManager.sendCommand(commandData)
    }

    /**
     * An empty lyric gives a frame of just the two command bytes.
     */
    private fun constructLyricCommand(lyricData: ByteArray): ByteArray {
        // 歌词命令字是 0x2807，这里简单拼接命令字和歌词数据
        return byteArrayOf(0x28, 0x07) + lyricData
    }
}
