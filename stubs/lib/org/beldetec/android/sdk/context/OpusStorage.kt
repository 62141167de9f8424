// Stand-in for the WuQi SDK (org.beldetec, not served here): only the members this app calls.
package org.beldetec.android.sdk.context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/** Writes a recording's opus text to [fileName] in the temporary-files folder; true when written. */
suspend fun storageOpusFileResult(fileName: String, opus: String): Boolean = withContext(Dispatchers.IO) {
    try {
        File(System.getProperty("java.io.tmpdir"), fileName).writeText(opus)
        true
    } catch (e: IOException) {
        false
    }
}
