// Stand-in for the Realtek DFU SDK (not served here): only the members this app calls.
// Link: RFCOMM (SPP UUID) to the address given to connectDevice. Frames both ways: [cmd, len u16 LE, payload].
//   0x01 info: reply [protocol, n, n x (image id u16, version u32, bit number u8), m, m x work mode]
//   0x02 start pass [pass (0 primary bud, 1 secondary bud), size u32]; 0x03 data [bytes];
//   0x04 activate image. Replies to 0x02-0x04 are [status], 0 = ok.
// The image goes over twice, once per bud, so progress runs 0..100 once per pass. The app reads
// image entry 6, so the info reply lists at least seven images.
package com.realsil.sdk.dfu.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.realsil.sdk.dfu.model.DfuConfig
import com.realsil.sdk.dfu.model.DfuProgressInfo
import com.realsil.sdk.dfu.model.ImageVersionInfo
import com.realsil.sdk.dfu.model.OtaDeviceInfo
import com.realsil.sdk.dfu.model.OtaModeInfo
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executors

open class DfuAdapter {
    abstract class DfuHelperCallback {
        open fun onStateChanged(state: Int) {}
        open fun onProcessStateChanged(state: Int) {}
        open fun onError(type: Int, code: Int) {}
        open fun onProgressChanged(progressInfo: DfuProgressInfo?) {}
    }
}

class ConnectParams private constructor(val address: String?) {
    class Builder {
        private var address: String? = null
        fun address(address: String?) = apply { this.address = address }
        fun build() = ConnectParams(address)
    }
}

class SppDfuAdapter private constructor() : DfuAdapter() {
    private val main = Handler(Looper.getMainLooper())
    private val worker = Executors.newSingleThreadExecutor()
    private var callback: DfuHelperCallback? = null
    @Volatile private var socket: BluetoothSocket? = null
    @Volatile private var aborted = false
    private var deviceInfo: OtaDeviceInfo? = null
    private var modes: List<OtaModeInfo> = emptyList()

    fun initialize(callback: DfuHelperCallback): Boolean {
        this.callback = callback
        main.post { callback.onStateChanged(STATE_INIT_OK) }
        return true
    }

    fun connectDevice(params: ConnectParams): Boolean {
        val address = params.address ?: return false
        worker.execute {
            try {
                val s = socket ?: BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                    .createRfcommSocketToServiceRecord(SPP_UUID).also { it.connect(); socket = it }
                val r = DataInputStream(exchange(s, 0x01, ByteArray(0)).inputStream())
                val protocol = r.readUnsignedByte()
                val images = List(r.readUnsignedByte()) { ImageVersionInfo(le(r, 2), le(r, 4), r.readUnsignedByte()) }
                modes = List(r.readUnsignedByte()) { OtaModeInfo(r.readUnsignedByte()) }
                deviceInfo = OtaDeviceInfo(protocol, images)
                main.post { callback?.onStateChanged(STATE_READY) }
            } catch (e: IOException) {
                close()
                main.post { callback?.onError(ERROR_CONNECTION, 0) }
            }
        }
        return true
    }

    fun getOtaDeviceInfo() = deviceInfo

    fun getSupportedModes() = modes

    fun startOtaProcedure(config: DfuConfig, info: OtaDeviceInfo?, needCheck: Boolean): Boolean {
        val s = socket ?: return false
        val file = File(config.binParameters?.filePath ?: return false)
        if (!file.isFile) return false
        aborted = false
        main.post { callback?.onProcessStateChanged(PROCESS_OTA) }
        worker.execute {
            try {
                val image = file.readBytes()
                val chunk = maxOf(1, config.maxPacketSize)
                for (pass in 0..1) {
                    expectOk(s, 0x02, byteArrayOf(pass.toByte()) + leBytes(image.size))
                    var sent = 0
                    while (sent < image.size) {
                        if (aborted) return@execute
                        val n = minOf(chunk, image.size - sent)
                        expectOk(s, 0x03, image.copyOfRange(sent, sent + n))
                        sent += n
                        val progress = DfuProgressInfo((sent * 100L / image.size).toInt())
                        main.post { callback?.onProgressChanged(progress) }
                    }
                }
                if (config.isAutomaticActiveEnabled) expectOk(s, 0x04, ByteArray(0))
                main.post { callback?.onProcessStateChanged(PROCESS_DONE) }
            } catch (e: IOException) {
                if (!aborted) main.post { callback?.onError(ERROR_TRANSFER, e.message?.toIntOrNull() ?: 0) }
            }
        }
        return true
    }

    fun abort() {
        aborted = true
    }

    fun close() {
        try {
            socket?.close()
        } catch (e: IOException) {
        }
        socket = null
    }

    private fun expectOk(s: BluetoothSocket, cmd: Int, payload: ByteArray) {
        val status = exchange(s, cmd, payload).firstOrNull()?.toInt() ?: -1
        if (status != 0) throw IOException(status.toString())
    }

    /** Sends one frame and returns the payload of the reply. */
    private fun exchange(s: BluetoothSocket, cmd: Int, payload: ByteArray): ByteArray {
        s.outputStream.write(byteArrayOf(cmd.toByte(), payload.size.toByte(), (payload.size shr 8).toByte()) + payload)
        val r = DataInputStream(s.inputStream)
        r.readUnsignedByte()
        val reply = ByteArray(le(r, 2))
        r.readFully(reply)
        return reply
    }

    companion object {
        const val STATE_INIT_OK = 258
        const val STATE_READY = 527
        const val PROCESS_OTA = 514
        const val PROCESS_DONE = 258
        const val ERROR_CONNECTION = 1
        const val ERROR_TRANSFER = 2
        private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
        private val instance = SppDfuAdapter()

        @JvmStatic
        fun getInstance(context: Context) = instance

        private fun le(r: DataInputStream, bytes: Int) = (0 until bytes).fold(0) { acc, i -> acc or (r.readUnsignedByte() shl (8 * i)) }
        private fun leBytes(v: Int) = ByteArray(4) { (v shr (8 * it)).toByte() }
    }
}
