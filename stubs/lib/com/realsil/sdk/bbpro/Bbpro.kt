// Stand-in for the Realtek BBPro SDK (not served here): only the members this app calls.
// The app never connects these managers, so they only hold the callbacks registered per device.
package com.realsil.sdk.bbpro

import android.content.Context

abstract class BumblebeeCallback {
    open fun onEventReported(eventCode: Int, data: ByteArray?) {}
}

class PeripheralConnectionManager(val address: String) {
    private val callbacks = LinkedHashSet<BumblebeeCallback>()

    fun addManagerCallback(callback: BumblebeeCallback) {
        callbacks.add(callback)
    }

    fun removeManagerCallback(callback: BumblebeeCallback) {
        callbacks.remove(callback)
    }
}

class MultiPeripheralConnectionManager private constructor() {
    private val managers = HashMap<String, PeripheralConnectionManager>()

    fun getPeripheralConnectionManager(address: String) = managers.getOrPut(address) { PeripheralConnectionManager(address) }

    companion object {
        private val instance = MultiPeripheralConnectionManager()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
