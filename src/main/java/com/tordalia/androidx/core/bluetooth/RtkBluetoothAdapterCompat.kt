/*
 * Removes a device's Bluetooth bond and suspends until the system reports a bond change or a time
 * limit passes. Before asking for removal, removeBond records the device and sets
 * operationProcess. The bond callback, registered at construction, clears that flag and signals
 * operationSharedResource when the recorded device changes. The result comes from re-reading the
 * bond state afterwards, and destroy unregisters the callback.
 */
package com.tordalia.androidx.core.bluetooth

import android.bluetooth.BluetoothDevice
import com.realsil.sdk.core.bluetooth.RtkBluetoothManager
import com.realsil.sdk.core.bluetooth.RtkBluetoothManagerCallback
import com.realsil.sdk.core.bluetooth.compat.BluetoothDeviceCompat
import com.realsil.sdk.core.logger.ZLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RtkBluetoothAdapterCompat {

    var operationProcess = false
    private var pendingDevice: BluetoothDevice? = null

    val operationSharedResource = CoroutineSharedResource()

    private val managerCallback = object : RtkBluetoothManagerCallback() {
        override fun onBluetoothStateChanged(state: Int) {
            super.onBluetoothStateChanged(state)
        }

        override fun onBondStateChanged(device: BluetoothDevice, state: Int) {
            super.onBondStateChanged(device, state)

            // Any bond change for the pending device ends the wait, not only a change to
            // BOND_NONE.
            if (device == pendingDevice && operationProcess) {
                operationProcess = false
                operationSharedResource.triggerCondition()
            }
        }
    }

    init {
        RtkBluetoothManager.getInstance().addManagerCallback(managerCallback)
    }

    fun destroy() {
        RtkBluetoothManager.getInstance().removeManagerCallback(managerCallback)
    }

    suspend fun removeBond(device: BluetoothDevice) : Boolean {
        var bondState = device.bondState
        ZLogger.v("bondState=$bondState")
        if (bondState == BluetoothDevice.BOND_NONE) {
            return true
        }
        // A device still in BOND_BONDING skips removal and waiting, so it returns false unless its
        // state has changed meanwhile.
        if (bondState == BluetoothDevice.BOND_BONDED) {
            ZLogger.v("removeBond")
            pendingDevice = device
            operationProcess = true
            var result = BluetoothDeviceCompat.removeBond(device)
            if (!result) {
                operationProcess = false
                withContext(Dispatchers.Main) {
                    ZLogger.w("remove bond failed")
                }
            } else {
                ZLogger.v("wait device to be removed")
            }
            // The wait is skipped when the removal call failed, and otherwise ends on a bond event
            // or after 30 seconds.
            if (operationProcess) {
                ZLogger.v("wait enableBluetooth result")
                operationSharedResource.waitForCondition(30000)
                operationProcess = false
            }
        }
        bondState = device.bondState
        ZLogger.v("bondState=$bondState")
        // After a timeout this still returns true if the bond is gone by now.
        return bondState == BluetoothDevice.BOND_NONE
    }
}
