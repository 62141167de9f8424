// Stand-in for the Realtek core SDK (not served here): only the members this app calls.
package com.realsil.sdk.core.utility

import java.io.File

object DataConverter {
    @JvmStatic
    fun bytes2Hex(bytes: ByteArray?) = bytes?.joinToString("") { "%02X".format(it) } ?: ""
}

object FileUtils {
    @JvmStatic
    fun createDir(path: String) = File(path).let { it.isDirectory || it.mkdirs() }
}
