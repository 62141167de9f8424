// Stand-in for the Bluetrum (AB) fota SDK (not served here): only the members this app calls.
// prepareToUpdate sends 0xA0 [size u32 LE, crc32 u32 LE]; the reply (OtaInfoResponseCallable) gives
// the offset the device accepts from, or -1 to refuse. startOTA sends 0xA2 [offset u32 LE, data...]
// one packet at a time, each acknowledged (0 = ok) before the next. Notification 0xA3
// (OtaStateNotificationCallable): 1 pause, 2 continue, any other non-zero value an error.
package com.bluetrum.fota

import com.bluetrum.devicemanager.DeviceCommManager
import com.bluetrum.devicemanager.cmd.Request
import java.util.zip.CRC32

class OtaManager(private val requestDelegate: RequestDelegate, private val eventListener: EventListener) : DeviceCommManager.Callback<Int> {
    interface RequestDelegate {
        fun sendRequest(request: Request)
        fun sendRequest(request: Request, callback: DeviceCommManager.RequestCallback)
    }

    interface EventListener {
        fun onOtaAllowUpdate(allow: Boolean)
        fun onOtaStart()
        fun onOtaProgress(progress: Int)
        fun onOtaFinish()
        fun onOtaPause()
        fun onOtaContinue()
        fun onOtaError(code: Int)
    }

    fun interface RetryCallback {
        fun beforeRetryCallback()
    }

    private var retryCallback: RetryCallback? = null
    private var data = ByteArray(0)
    private var packetSize = 128
    private var offset = 0
    private var retries = 0
    private var running = false
    private var paused = false

    fun setRetryCallback(callback: RetryCallback) {
        retryCallback = callback
    }

    fun setOtaData(data: ByteArray) {
        this.data = data
    }

    fun setPacketSize(size: Int) {
        packetSize = size
    }

    fun prepareToUpdate() {
        reset()
        val crc = CRC32().apply { update(data) }.value.toInt()
        requestDelegate.sendRequest(Request(0xA0.toByte(), le(data.size) + le(crc)), object : DeviceCommManager.RequestCallback {
            override fun onComplete(request: Request, result: Any?) {
                val from = result as? Int ?: -1
                if (from in 0..data.size) offset = from
                eventListener.onOtaAllowUpdate(from in 0..data.size)
            }

            override fun onTimeout(request: Request) = eventListener.onOtaError(ERROR_TIMEOUT)
        })
    }

    fun startOTA() {
        running = true
        paused = false
        eventListener.onOtaStart()
        sendNext()
    }

    private fun sendNext() {
        if (!running || paused) return
        if (offset >= data.size) {
            running = false
            eventListener.onOtaProgress(100)
            eventListener.onOtaFinish()
            return
        }
        val n = minOf(packetSize - 4, data.size - offset)
        requestDelegate.sendRequest(Request(0xA2.toByte(), le(offset) + data.copyOfRange(offset, offset + n)), object : DeviceCommManager.RequestCallback {
            override fun onComplete(request: Request, result: Any?) {
                if (!running) return
                if (result != true) {
                    running = false
                    eventListener.onOtaError(ERROR_REJECTED)
                    return
                }
                offset += n
                retries = 0
                eventListener.onOtaProgress((offset * 100L / data.size).toInt())
                sendNext()
            }

            override fun onTimeout(request: Request) {
                if (!running) return
                if (retries++ < MAX_RETRIES) {
                    retryCallback?.beforeRetryCallback()
                    sendNext()
                } else {
                    running = false
                    eventListener.onOtaError(ERROR_TIMEOUT)
                }
            }
        })
    }

    /** OTA state notification from the device. */
    override fun onReceive(value: Int) {
        when (value) {
            0 -> {}
            1 -> {
                paused = true
                eventListener.onOtaPause()
            }
            2 -> {
                paused = false
                eventListener.onOtaContinue()
                sendNext()
            }
            else -> {
                running = false
                eventListener.onOtaError(value)
            }
        }
    }

    /** Stops the transfer. */
    fun reset() {
        running = false
        paused = false
        offset = 0
        retries = 0
    }

    private companion object {
        const val ERROR_TIMEOUT = 1
        const val ERROR_REJECTED = 2
        const val MAX_RETRIES = 3

        fun le(v: Int) = ByteArray(4) { (v shr (8 * it)).toByte() }
    }
}
