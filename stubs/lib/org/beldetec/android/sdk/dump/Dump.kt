// Stand-in for the WuQi SDK (org.beldetec, not served here): only the members this app calls.
package org.beldetec.android.sdk.dump

import org.beldetec.android.core.communication.BluetoothMode
import org.beldetec.android.core.utils.WuQiLog
import org.beldetec.android.sdk.context.DumpContext
import org.beldetec.android.sdk.protocol.le
import java.io.File

interface HandleDump {
    fun onWrite(data: ByteArray)
}

/** Writes over [mode] and hands each frame the device sends to the running dump state. */
class DumpModeSpp(private val mode: BluetoothMode) : HandleDump {
    private var buffer = ByteArray(0)

    init {
        mode.setReadFromCommunication {
            buffer += it
            while (buffer.size >= 4) {
                val end = 4 + ((buffer[1].toInt() and 0xFF) or ((buffer[2].toInt() and 0xFF) shl 8))
                if (buffer.size < end) break
                val frame = buffer.copyOfRange(0, end)
                buffer = buffer.copyOfRange(end, buffer.size)
                DumpLogState.current?.receive(frame)
            }
        }
    }

    override fun onWrite(data: ByteArray) = mode.write(data)
}

/** One step of reading the device's flash log. */
abstract class DumpLogState {
    protected lateinit var context: DumpContext

    open fun initMethod(context: DumpContext) {
        this.context = context
        current = this
    }

    abstract fun receive(frame: ByteArray)

    fun cancel() {
        status = 0
    }

    protected fun send(data: ByteArray) = context.handleUpgrade.onWrite(context.packagingHeaderAndFooterByWuQi(data))

    companion object {
        internal var current: DumpLogState? = null

        /** 1 while a dump runs, 0 once cancelled. */
        internal var status = 0

        fun setDumpStatus(dumpStatus: Int) {
            status = dumpStatus
        }
    }
}

/** Asks for the log size, reads the log in pieces into DUMP_LOG.bin in the temporary-files folder, then finishes. */
class AttachDeviceInformationState : DumpLogState() {
    private var size = 0L
    private var offset = 0L
    private val file = File(System.getProperty("java.io.tmpdir"), "DUMP_LOG.bin")

    override fun initMethod(context: DumpContext) {
        super.initMethod(context)
        send(context.attachDeviceInformation())
    }

    override fun receive(frame: ByteArray) {
        if (status != 1) return
        val data = context.deblockingHeaderAndFooterByWuQi(frame)
        when (data.firstOrNull()?.toInt()) {
            0x21 -> {
                val info = context.analysisDeviceInformation(data)
                if (info[0] == true) {
                    size = info[1] as Long
                    file.writeBytes(ByteArray(0))
                    next()
                } else {
                    WuQiLog.writeLogE(TAG, "device information refused", "DUMP_PROGRESS")
                }
            }
            0x22 -> {
                val log = context.analysisFlashLog(data)
                if (log[0] == true) {
                    val bytes = log[1] as ByteArray
                    file.appendBytes(bytes)
                    offset += bytes.size
                    if (bytes.isEmpty()) size = offset
                    next()
                } else {
                    WuQiLog.writeLogE(TAG, "flash log refused at $offset", "DUMP_PROGRESS")
                }
            }
            0x23 -> WuQiLog.writeLogE(TAG, "dump finished: ${context.analysisFinish(data)[0]}, $offset bytes", "DUMP_PROGRESS")
        }
    }

    private fun next() = send(if (offset < size) context.attachFlashLog(le(offset, 4), le(minOf(512L, size - offset), 2)) else context.attachFinish())

    private companion object {
        const val TAG = "AttachDeviceInformationState"
    }
}
