/*
 * Writes a byte stream into one file in a fixed directory. create() makes the directory, replaces
 * any same-named file and opens a stream, write() appends chunks, and close() releases the stream.
 * Calls must come in that order: write() before create(), or after a failed create(), only logs a
 * warning and drops the data.
 */
package com.tordalia.androidx.core.fileio

import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.utility.FileUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FileManager() {

    var outputStream: FileOutputStream? = null

    var directory: String = ""
    var file: File? = null

    constructor(destDir: String) : this() {
        directory = destDir
    }

    fun close() {
        if (outputStream != null) {
            try {
                ZLogger.v("close file output stream")
                outputStream?.close()
                // Nulling the stream makes a repeated close() a no-op and makes later write()
                // calls log instead of writing.
                outputStream = null
            } catch (ignore: Exception) {
            }
        }
    }

    fun create(fileName: String) {
        FileUtils.createDir(directory)
        file = File(directory, fileName)
        try {
            ZLogger.d("try to write audio file to " + file!!.absolutePath)
            // Deleting first means each create() starts from an empty file instead of appending to
            // earlier output.
            if (file!!.exists()) {
                file!!.delete()
            }
            file!!.createNewFile()
            outputStream = FileOutputStream(file)
            ZLogger.v("create file success:$directory$fileName")
        } catch (e1: IOException) {
            e1.printStackTrace()
            ZLogger.w("创建文件失败:$directory$fileName")
        }
    }

    /**
     * Returns 0 until create() has set a file.
     */
    val fileSize: Long
        get() = if (file == null) 0 else file!!.length()

    fun write(data: ByteArray?) {
        if (data == null) return
        if (outputStream != null) {
            try {
                outputStream!!.write(data)
            } catch (e: IOException) {
                ZLogger.w(e.toString())
            }
        } else {
            ZLogger.w("bufferedOutputStream == null")
        }
    }

}
