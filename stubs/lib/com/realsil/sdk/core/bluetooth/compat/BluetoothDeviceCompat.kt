// Stand-in for the Realtek core SDK (not served here): only the members this app calls.
package com.realsil.sdk.core.bluetooth.compat

import android.bluetooth.BluetoothDevice

object BluetoothDeviceCompat {
    /** Calls the platform's hidden BluetoothDevice.removeBond(); false when it can't. */
    @JvmStatic
    fun removeBond(device: BluetoothDevice) = try {
        device.javaClass.getMethod("removeBond").invoke(device) as Boolean
    } catch (e: ReflectiveOperationException) {
        false
    }
}
