// Stand-in for the WuQi SDK (org.beldetec, not served here): only the members this app calls.
package org.beldetec.android.core.communication.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.Handler
import android.os.Looper
import org.beldetec.android.core.communication.BluetoothMode
import org.beldetec.android.sdk.upgrade.mapper.UpgradeFileMapper
import java.util.UUID

/** BLE GATT; custom UUIDs: service, notify, write-without-response, write. */
@Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
class BluetoothModeBle : BluetoothMode() {
    private val main = Handler(Looper.getMainLooper())
    private var gatt: BluetoothGatt? = null

    fun requestConnectionPriority() {
        gatt?.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
    }

    override fun connect(
        device: BluetoothDevice,
        startMethod: () -> Unit,
        succesfulMethod: () -> Unit,
        disconnectedMethod: () -> Unit,
        failMethod: () -> Unit,
    ) {
        communicationConnectStatus = 1
        startMethod()
        var ready = false
        gatt = device.connectGatt(null, false, object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices()
                    return
                }
                g.close()
                communicationConnectStatus = -1
                main.post(if (ready) disconnectedMethod else failMethod)
                ready = false
            }

            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
                val notify = characteristic(g, 1) ?: return g.disconnect()
                g.setCharacteristicNotification(notify, true)
                notify.getDescriptor(CCCD)?.let {
                    it.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    g.writeDescriptor(it)
                }
                if (UpgradeFileMapper.mapperRequestMtuLength <= 0 || !g.requestMtu(UpgradeFileMapper.mapperRequestMtuLength)) onReady()
            }

            override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) {
                if (status == BluetoothGatt.GATT_SUCCESS) UpgradeFileMapper.mtuLength = mtu - 3
                onReady()
            }

            override fun onCharacteristicChanged(g: BluetoothGatt, c: BluetoothGattCharacteristic) {
                val data = c.value
                main.post { reader?.onRead(data) }
            }

            private fun onReady() {
                ready = true
                communicationConnectStatus = 3
                main.post(succesfulMethod)
            }
        })
    }

    override fun disConnect() {
        gatt?.disconnect()
    }

    override fun write(data: ByteArray) {
        val g = gatt ?: return
        val c = characteristic(g, 2) ?: characteristic(g, 3) ?: return
        c.value = data
        g.writeCharacteristic(c)
    }

    private fun characteristic(g: BluetoothGatt, index: Int) =
        uuids.getOrNull(index)?.let { g.getService(uuids[0])?.getCharacteristic(it) }

    private companion object {
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
