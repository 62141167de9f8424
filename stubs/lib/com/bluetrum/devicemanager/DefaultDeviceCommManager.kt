// Stand-in for the Bluetrum (AB) devicemanager SDK (not served here): only the members this app calls.
// Frames on the SPP link: [type, seq, cmd, len lo, len hi, payload...]; type 1 = request, 2 = response
// (same seq and cmd), 3 = notification (cmd = notification key). A frame longer than the packet size
// goes out in several writes. Request 0x10 and notification 0x10 carry device info as TLVs
// [key, len, value...]: 0xFF MTU (u16 LE), 1 power (left, right, case: bit 7 charging, bits 0-6 level),
// 2 firmware version (u32 LE, 0xMMmmpp), 4 EQ (mode, 10 gains), 5 keys ([action, function]...),
// 6 music sleep, 7 low-power tip, 8 shutdown tip, 9 touch tip (0/1), 0x70 HR detection, 0x71 HR high
// alert, 0x72 HR low alert ([type, value]), 0x81 heart rate, 0x82 SpO2 ([index, value]), 0xB1 volume
// balance (f32 LE). A reply with no registered response handler gives true when empty or led by 0.
package com.bluetrum.devicemanager

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.bluetrum.devicemanager.cmd.Request
import com.bluetrum.devicemanager.cmd.payloadhandler.PayloadHandler
import com.bluetrum.devicemanager.models.DevicePower
import com.bluetrum.devicemanager.models.HRSpO2
import com.bluetrum.devicemanager.models.RemoteEqSetting

class DefaultDeviceCommManager : DeviceCommManager {
    private class Pending(val request: Request, val callback: DeviceCommManager.RequestCallback?, val timeout: Runnable)

    private val main = Handler(Looper.getMainLooper())
    private var delegate: DeviceCommManager.CommDelegate? = null
    private var maxPacketSize = 255
    private var seq = 0
    private var buffer = ByteArray(0)
    private val pending = HashMap<Int, Pending>()
    private val infoCallbacks = HashMap<Byte, (ByteArray) -> Unit>()
    private val notificationCallbacks = HashMap<Byte, (ByteArray) -> Unit>()
    private val responseHandlers = HashMap<Byte, PayloadHandler<*>>()

    val devicePower = MutableLiveData<DevicePower>()
    val deviceFirmwareVersion = MutableLiveData<Int>()
    val deviceEqSetting = MutableLiveData<RemoteEqSetting>()
    val deviceMusicSleepMode = MutableLiveData<Boolean>()
    val deviceLowPowerTip = MutableLiveData<Boolean>()
    val deviceShutdownTip = MutableLiveData<Boolean>()
    val deviceTouchTip = MutableLiveData<Boolean>()
    val deviceVolumeBalance = MutableLiveData<Float>()
    val deviceHeartRateLive = MutableLiveData<HRSpO2>()
    val deviceBloodOxygenLive = MutableLiveData<HRSpO2>()
    val heartRateDetectionMode = MutableLiveData<ByteArray>()
    val heartRateHighAlert = MutableLiveData<ByteArray>()
    val heartRateLowAlert = MutableLiveData<ByteArray>()

    fun setCommDelegate(delegate: DeviceCommManager.CommDelegate) {
        this.delegate = delegate
    }

    override fun setMaxPacketSize(size: Int) {
        maxPacketSize = size
    }

    /** Room for a request payload in one packet. */
    fun getMaxPayloadSize() = maxPacketSize - HEADER

    override fun reset() {
        pending.values.forEach { main.removeCallbacks(it.timeout) }
        pending.clear()
        buffer = ByteArray(0)
    }

    override fun sendRequest(request: Request) = sendRequest(request, null)

    override fun sendRequest(request: Request, callback: DeviceCommManager.RequestCallback?) {
        val s = seq
        seq = (seq + 1) and 0xFF
        val p = request.payload
        val frame = byteArrayOf(1, s.toByte(), request.command, p.size.toByte(), (p.size shr 8).toByte()) + p
        val timeout = Runnable { pending.remove(s)?.let { it.callback?.onTimeout(it.request) } }
        pending.remove(s)?.let { main.removeCallbacks(it.timeout) }
        pending[s] = Pending(request, callback, timeout)
        main.postDelayed(timeout, TIMEOUT_MS)
        for (i in frame.indices step maxPacketSize) {
            delegate?.sendData(frame.copyOfRange(i, minOf(i + maxPacketSize, frame.size)))
        }
    }

    fun handleData(data: ByteArray) {
        buffer += data
        while (buffer.size >= HEADER) {
            val len = (buffer[3].toInt() and 0xFF) or ((buffer[4].toInt() and 0xFF) shl 8)
            if (buffer.size < HEADER + len) return
            val type = buffer[0].toInt()
            val s = buffer[1].toInt() and 0xFF
            val cmd = buffer[2]
            val payload = buffer.copyOfRange(HEADER, HEADER + len)
            buffer = buffer.copyOfRange(HEADER + len, buffer.size)
            if (type == 2) {
                val p = pending.remove(s) ?: continue
                main.removeCallbacks(p.timeout)
                val result: Any? = responseHandlers[cmd]?.parse(payload)
                    ?: if (cmd == INFO) deviceInfo(payload) else payload.isEmpty() || payload[0] == 0.toByte()
                p.callback?.onComplete(p.request, result)
            } else if (type == 3) {
                if (cmd == INFO) deviceInfo(payload) else notificationCallbacks[cmd]?.invoke(payload)
            }
        }
    }

    private fun deviceInfo(payload: ByteArray): Boolean {
        var i = 0
        while (i + 2 <= payload.size) {
            val key = payload[i]
            val v = payload.copyOfRange(i + 2, minOf(payload.size, i + 2 + (payload[i + 1].toInt() and 0xFF)))
            i += 2 + v.size
            infoCallbacks[key]?.invoke(v)
            if (v.isEmpty()) continue
            val on = v[0] != 0.toByte()
            when (key.toInt() and 0xFF) {
                1 -> devicePower.value = DevicePower(v)
                2 -> deviceFirmwareVersion.value = le(v)
                4 -> deviceEqSetting.value = RemoteEqSetting(v[0], v.copyOfRange(1, v.size))
                6 -> deviceMusicSleepMode.value = on
                7 -> deviceLowPowerTip.value = on
                8 -> deviceShutdownTip.value = on
                9 -> deviceTouchTip.value = on
                0x70 -> heartRateDetectionMode.value = v
                0x71 -> heartRateHighAlert.value = v
                0x72 -> heartRateLowAlert.value = v
                0x81 -> deviceHeartRateLive.value = HRSpO2(v)
                0x82 -> deviceBloodOxygenLive.value = HRSpO2(v)
                0xB1 -> deviceVolumeBalance.value = Float.fromBits(le(v))
            }
        }
        return true
    }

    override fun <T> registerDeviceInfoCallback(key: Byte, handler: Class<out PayloadHandler<T>>, callback: DeviceCommManager.Callback<T>) {
        val h = handler.getDeclaredConstructor().newInstance()
        infoCallbacks[key] = { callback.onReceive(h.parse(it)) }
    }

    override fun unregisterDeviceInfoCallback(key: Byte) {
        infoCallbacks.remove(key)
    }

    fun <T> registerNotificationCallback(key: Byte, handler: Class<out PayloadHandler<T>>, callback: DeviceCommManager.Callback<T>) {
        val h = handler.getDeclaredConstructor().newInstance()
        notificationCallbacks[key] = { callback.onReceive(h.parse(it)) }
    }

    fun unregisterNotificationCallback(key: Byte) {
        notificationCallbacks.remove(key)
    }

    /** Replies to requests with command [command] are decoded by [handler]. */
    fun registerResponseCallable(command: Byte, handler: Class<out PayloadHandler<*>>) {
        responseHandlers[command] = handler.getDeclaredConstructor().newInstance()
    }

    fun unregisterResponseCallable(command: Byte) {
        responseHandlers.remove(command)
    }

    private companion object {
        const val HEADER = 5
        const val INFO: Byte = 0x10
        const val TIMEOUT_MS = 3000L

        fun le(v: ByteArray) = v.take(4).foldIndexed(0) { i, acc, b -> acc or ((b.toInt() and 0xFF) shl (8 * i)) }
    }
}
