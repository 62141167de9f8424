// Stand-in for the WuQi SDK (org.beldetec, not served here): only the members this app calls.
package org.beldetec.android.core.utils

import android.util.Log
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

object WuQiLog {
    fun logI(tag: String, msg: String) = Log.i(tag, msg)
    fun logE(tag: String, msg: String) = Log.e(tag, msg)
    fun logD(tag: String, msg: String) = Log.d(tag, msg)

    /** Progress log lines, tagged with the log they belong to. */
    fun writeLogI(tag: String, msg: String, mFileName: String = "UPGRADE_PROGRESS") = Log.i(mFileName, "$tag: $msg")
    fun writeLogE(tag: String, msg: String, mFileName: String = "UPGRADE_PROGRESS") = Log.e(mFileName, "$tag: $msg")
}

object ByteUtil {
    private fun value(bytes: ByteArray?, index: Int, size: Int, bigEndian: Boolean): Long {
        if (bytes == null || bytes.size < index + size) return 0
        return (0 until size).fold(0L) { acc, i ->
            val b = bytes[index + if (bigEndian) i else size - 1 - i].toLong() and 0xFF
            (acc shl 8) or b
        }
    }

    fun longFrom4Bytes(bytes: ByteArray?, index: Int, bigEndian: Boolean) = value(bytes, index, 4, bigEndian)
    fun unIntFrom2Bytes(bytes: ByteArray?, index: Int, bigEndian: Boolean) = value(bytes, index, 2, bigEndian).toInt()
}

object FileUtils {
    fun getLength(path: String) = File(path).length()
}

object ReadFileUtils {
    /** Up to [length] bytes from [offset] (fewer at the end of the file); null when the file can't be read. */
    fun readFileByIndexByte(path: String, offset: Long, length: Int): ByteArray? = try {
        RandomAccessFile(path, "r").use { f ->
            val bytes = ByteArray(maxOf(0L, minOf(length.toLong(), f.length() - offset)).toInt())
            f.seek(offset)
            f.readFully(bytes)
            bytes
        }
    } catch (e: IOException) {
        null
    }
}
