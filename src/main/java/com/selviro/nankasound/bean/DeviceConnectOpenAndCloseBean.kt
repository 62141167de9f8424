/*
 * Immutable record of a connection flag, two nullable MAC strings and the device.
 */
package com.selviro.nankasound.bean

import android.bluetooth.BluetoothDevice

data class DeviceConnectOpenAndCloseBean(
    val mac:String?,
    val bleMac: String?,
    val connected: Boolean,
    val device: BluetoothDevice?
)
