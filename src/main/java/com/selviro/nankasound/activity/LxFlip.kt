package com.selviro.nankasound.activity

import com.bluetrum.devicemanager.DeviceCommManager
import com.bluetrum.devicemanager.cmd.Request
import com.selviro.nankasound.orders.BleScanManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Commands to an LX (Bluetrum link) device, sent through BleScanManager's comm manager of the
 * connected device.
 */
object LxFlip {

    class Result(val isSuccessful: Boolean)

    private const val CMD_EC_EQ: Byte = 0xEC.toByte()

    /**
     * EQ with limiter: [mode, limit value, limit on] then the band gains. Successful when the
     * device acknowledges it; a timeout or no link is a failure.
     */
    suspend fun cmdECEq(mode: Byte, value: List<Int>?, passLimitValueLimit: Int, openLimit: Int): Result {
        val manager = BleScanManager.getDeviceCommManager(BleScanManager.getConnectDevice()?.mac)
            ?: return Result(false)
        val payload = byteArrayOf(mode, passLimitValueLimit.toByte(), openLimit.toByte()) +
            (value ?: emptyList()).map { it.toByte() }.toByteArray()
        return suspendCoroutine { cont ->
            manager.sendRequest(Request(CMD_EC_EQ, payload), object : DeviceCommManager.RequestCallback {
                override fun onComplete(request: Request, result: Any?) {
                    cont.resume(Result(result == true))
                }

                override fun onTimeout(request: Request) {
                    cont.resume(Result(false))
                }
            })
        }
    }
}
