// Stand-in for the Bluetrum (AB) devicemanager SDK (not served here): only the members this app calls.
package com.bluetrum.devicemanager.models

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.os.Handler
import android.os.Looper
import com.bluetrum.devicemanager.DeviceCommManager
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.concurrent.thread

/** A device on a classic SPP (RFCOMM) link; callbacks run on the main thread. */
abstract class ABDevice(val device: BluetoothDevice) : DeviceCommManager.CommDelegate {
    interface ConnectionStateCallback {
        fun onConnected(device: BluetoothDevice)
        fun onDisconnected()
        fun onReceiveAuthResult(device: ABDevice, success: Boolean)
    }

    interface DataDelegate {
        fun onReceiveData(data: ByteArray)
        fun onWriteData(data: ByteArray)
    }

    var connectionStateCallback: ConnectionStateCallback? = null
    var dataDelegate: DataDelegate? = null

    /** Milliseconds to wait after each write. */
    var sppSendInterval = 0
    val address: String get() = device.address

    private val main = Handler(Looper.getMainLooper())
    private val writer = Executors.newSingleThreadExecutor()
    @Volatile private var socket: BluetoothSocket? = null
    @Volatile private var state = IDLE
    @Volatile private var generation = 0

    fun isConnecting() = state == CONNECTING
    fun isConnected() = state == CONNECTED

    fun connect() {
        val gen = ++generation
        state = CONNECTING
        thread(name = "ABDevice-$address") {
            try {
                val s = device.createRfcommSocketToServiceRecord(SPP_UUID)
                socket = s
                s.connect()
                if (gen == generation) state = CONNECTED
                main.post { if (gen == generation) connectionStateCallback?.onConnected(device) }
                val buf = ByteArray(1024)
                while (true) {
                    val n = s.inputStream.read(buf)
                    if (n < 0) break
                    val data = buf.copyOf(n)
                    main.post { if (gen == generation) dataDelegate?.onReceiveData(data) }
                }
            } catch (e: IOException) {
            }
            main.post {
                if (gen == generation) {
                    release()
                    connectionStateCallback?.onDisconnected()
                }
            }
        }
    }

    /** Drops the link without a callback. */
    fun release() {
        generation++
        state = IDLE
        try {
            socket?.close()
        } catch (e: IOException) {
        }
        socket = null
    }

    override fun sendData(data: ByteArray) {
        val s = socket ?: return
        writer.execute {
            try {
                s.outputStream.write(data)
                main.post { dataDelegate?.onWriteData(data) }
                if (sppSendInterval > 0) Thread.sleep(sppSendInterval.toLong())
            } catch (e: IOException) {
            }
        }
    }

    private companion object {
        const val IDLE = 0
        const val CONNECTING = 1
        const val CONNECTED = 2
        val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
