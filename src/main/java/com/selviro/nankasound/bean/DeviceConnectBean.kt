package com.selviro.nankasound.bean

import android.bluetooth.BluetoothDevice

/**
 * A connection event posted on "eventDeviceConnect". status: 1 connecting, 2 connected,
 * 3 failed, 4 disconnected, 0 anything else.
 */
data class DeviceConnectBean(
    val mac: String?,
    val bleMac: String? = null,
    val status: Int,
    val device: BluetoothDevice? = null
)
