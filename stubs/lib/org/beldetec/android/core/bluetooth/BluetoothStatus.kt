// Stand-in for the WuQi SDK (org.beldetec, not served here): only the members this app calls.
package org.beldetec.android.core.bluetooth

sealed class BluetoothStatus {
    object Idle : BluetoothStatus()
    object Connecting : BluetoothStatus()
    object Connected : BluetoothStatus()
    class DisConnected : BluetoothStatus()
    class ConnectFail : BluetoothStatus()

    override fun toString(): String = javaClass.simpleName
}
