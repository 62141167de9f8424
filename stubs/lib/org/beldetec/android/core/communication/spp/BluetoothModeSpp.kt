// Stand-in for the WuQi SDK (org.beldetec, not served here): only the members this app calls.
package org.beldetec.android.core.communication.spp

import android.bluetooth.BluetoothDevice
import org.beldetec.android.core.bluetooth.callback.ConnectCallback
import org.beldetec.android.core.bluetooth.classic.SPPManager
import org.beldetec.android.core.communication.BluetoothMode
import java.util.UUID

/** SPP through SPPManager, on the first custom UUID or the standard serial-port one. */
class BluetoothModeSpp : BluetoothMode() {
    override fun connect(
        device: BluetoothDevice,
        startMethod: () -> Unit,
        succesfulMethod: () -> Unit,
        disconnectedMethod: () -> Unit,
        failMethod: () -> Unit,
    ) {
        val uuid = uuids.firstOrNull() ?: UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
        SPPManager.getInstance().connect(device, uuid, { reader?.onRead(it) }, object : ConnectCallback {
            override fun onConnecting(device: BluetoothDevice) {
                communicationConnectStatus = 1
                startMethod()
            }

            override fun onConnectSuccess(device: BluetoothDevice) {
                communicationConnectStatus = 3
                succesfulMethod()
            }

            override fun onConnectFail(device: BluetoothDevice) {
                communicationConnectStatus = -1
                failMethod()
            }

            override fun onDisConnected(device: BluetoothDevice) {
                communicationConnectStatus = -1
                disconnectedMethod()
            }
        })
    }

    override fun disConnect() = SPPManager.getInstance().disConnect()

    override fun write(data: ByteArray) = SPPManager.getInstance().write(data)
}
