// Stand-in for the Bluetrum (AB) utils SDK (not served here): only the members this app calls.
package com.bluetrum.utils

import java.io.File
import java.io.IOException

object FileUtils {
    @JvmStatic
    @Throws(IOException::class)
    fun readFile(path: String): ByteArray = File(path).readBytes()
}
