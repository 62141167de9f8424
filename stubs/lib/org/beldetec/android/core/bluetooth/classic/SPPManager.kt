// Stand-in for the WuQi SDK (org.beldetec, not served here): only the members this app calls.
package org.beldetec.android.core.bluetooth.classic

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.os.Handler
import android.os.Looper
import org.beldetec.android.core.bluetooth.BaseController
import org.beldetec.android.core.bluetooth.BluetoothStatus
import org.beldetec.android.core.bluetooth.callback.ConnectCallback
import org.beldetec.android.core.utils.WuQiLog
import java.io.IOException
import java.util.UUID
import kotlin.concurrent.thread

/** The one classic SPP (RFCOMM) link; state changes and received data arrive on the main thread. */
class SPPManager private constructor() : BaseController() {
    private val main = Handler(Looper.getMainLooper())
    private var uuid: UUID? = null
    private var receiver: ((ByteArray) -> Unit)? = null
    @Volatile private var socket: BluetoothSocket? = null

    fun connect(device: BluetoothDevice, uuid: UUID, receiver: (ByteArray) -> Unit, callback: ConnectCallback) {
        currentDevice = device
        this.uuid = uuid
        this.receiver = receiver
        connectCallback = callback
        reConnect()
    }

    /** Connects again to the last device, unless a link is up or coming up. */
    fun reConnect() {
        val device = currentDevice ?: return
        val uuid = uuid ?: return
        if (connState == BluetoothStatus.Connecting || connState == BluetoothStatus.Connected) return
        connState = BluetoothStatus.Connecting
        thread(name = "SPPManager") {
            var s: BluetoothSocket? = null
            try {
                s = device.createRfcommSocketToServiceRecord(uuid)
                s.connect()
                socket = s
                main.post { connState = BluetoothStatus.Connected }
                val buf = ByteArray(2048)
                while (true) {
                    val n = s.inputStream.read(buf)
                    if (n < 0) break
                    val data = buf.copyOf(n)
                    main.post { receiver?.invoke(data) }
                }
            } catch (e: IOException) {
                WuQiLog.logE("SPPManager", "link closed: $e")
            }
            close(s)
            main.post {
                if (socket === s) socket = null
                connState = BluetoothStatus.DisConnected()
            }
        }
    }

    fun disConnect() = close(socket)

    fun write(data: ByteArray) {
        try {
            socket?.outputStream?.write(data)
        } catch (e: IOException) {
            WuQiLog.logE("SPPManager", "write failed: $e")
        }
    }

    private fun close(s: BluetoothSocket?) {
        try {
            s?.close()
        } catch (e: IOException) {
        }
    }

    companion object {
        private val instance = SPPManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
