// Stand-in for the WuQi SDK (org.beldetec, not served here): only the members this app calls.
package org.beldetec.android.core.communication

import android.bluetooth.BluetoothDevice
import java.util.UUID

/** Receives the raw bytes a transport reads from the device. */
fun interface IReadFromCommunication {
    fun onRead(data: ByteArray)
}

/** A transport to the device. */
abstract class BluetoothMode {
    protected var uuids: List<UUID> = emptyList()
    protected var uuidType = 0
    protected var reader: IReadFromCommunication? = null

    fun setUUIDCustomValue(vararg uuid: String) {
        uuids = uuid.map(UUID::fromString)
    }

    /** Which data channel the link is for (12 dump, 22 record); kept with the link. */
    fun setUUIDType(type: Int) {
        uuidType = type
    }

    fun setReadFromCommunication(readFromCommunication: IReadFromCommunication) {
        reader = readFromCommunication
    }

    abstract fun connect(
        device: BluetoothDevice,
        startMethod: () -> Unit,
        succesfulMethod: () -> Unit,
        disconnectedMethod: () -> Unit,
        failMethod: () -> Unit,
    )

    abstract fun disConnect()
    abstract fun write(data: ByteArray)

    companion object {
        /** 1 connecting, 3 connected, -1 disconnected. */
        var communicationConnectStatus = 0
    }
}
