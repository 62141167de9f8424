// Stand-in for the WuQi SDK (org.beldetec, not served here): only the members this app calls.
package org.beldetec.android.core.bluetooth.callback

import android.bluetooth.BluetoothDevice

interface ConnectCallback {
    fun onConnecting(device: BluetoothDevice)
    fun onConnectSuccess(device: BluetoothDevice)
    fun onConnectFail(device: BluetoothDevice)
    fun onDisConnected(device: BluetoothDevice)
}
