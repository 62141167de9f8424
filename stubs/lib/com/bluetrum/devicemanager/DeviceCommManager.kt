// Stand-in for the Bluetrum (AB) devicemanager SDK (not served here): only the members this app calls.
package com.bluetrum.devicemanager

import com.bluetrum.devicemanager.cmd.Request
import com.bluetrum.devicemanager.cmd.payloadhandler.PayloadHandler

interface DeviceCommManager {
    interface RequestCallback {
        fun onComplete(request: Request, result: Any?)
        fun onTimeout(request: Request)
    }

    /** Receives a device-info value or a notification, decoded by the registered handler. */
    fun interface Callback<T> {
        fun onReceive(value: T)
    }

    /** Carries frames to the device (ABDevice). */
    fun interface CommDelegate {
        fun sendData(data: ByteArray)
    }

    fun reset()
    fun setMaxPacketSize(size: Int)
    fun sendRequest(request: Request)
    fun sendRequest(request: Request, callback: RequestCallback?)
    fun <T> registerDeviceInfoCallback(key: Byte, handler: Class<out PayloadHandler<T>>, callback: Callback<T>)
    fun unregisterDeviceInfoCallback(key: Byte)
}
