// Stand-in for the WuQi SDK (org.beldetec, not served here): only the members this app calls.
package org.beldetec.android.sdk.record

import org.beldetec.android.core.communication.BluetoothMode
import org.beldetec.android.sdk.context.RecordContext

interface HandleRecord {
    fun onWrite(data: ByteArray)
}

/** Writes over [mode] and hands what the device streams back to the record context. */
class RecordModeSpp(private val mode: BluetoothMode, context: RecordContext) : HandleRecord {
    init {
        mode.setReadFromCommunication { context.receiveOriginalData(it) }
    }

    override fun onWrite(data: ByteArray) = mode.write(data)
}
