// Stand-in for the Realtek core SDK (not served here): only the members this app calls.
package com.realsil.sdk.core.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Only adapter-state and bond-state changes ever reach these callbacks in this stub; the SDK's
 * callback also reports profile connection changes, which are never raised here.
 */
open class RtkBluetoothManagerCallback {
    open fun onBluetoothStateChanged(state: Int) {}
    open fun onBondStateChanged(device: BluetoothDevice, state: Int) {}
}

/** Passes the system's adapter-state and bond-state broadcasts to the registered callbacks. */
class RtkBluetoothManager private constructor() {
    private val callbacks = CopyOnWriteArrayList<RtkBluetoothManagerCallback>()
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    callbacks.forEach { it.onBluetoothStateChanged(state) }
                }
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    @Suppress("DEPRECATION")
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
                    val state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
                    callbacks.forEach { it.onBondStateChanged(device, state) }
                }
            }
        }
    }

    fun addManagerCallback(callback: RtkBluetoothManagerCallback) {
        callbacks.addIfAbsent(callback)
        if (!registered) {
            val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED).apply { addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED) }
            application()?.registerReceiver(receiver, filter)
            registered = true
        }
    }

    fun removeManagerCallback(callback: RtkBluetoothManagerCallback) {
        callbacks.remove(callback)
    }

    companion object {
        private val instance = RtkBluetoothManager()

        @JvmStatic
        fun getInstance() = instance

        /** getInstance takes no context, so the process's application is used. */
        private fun application() = try {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
        } catch (e: ReflectiveOperationException) {
            null
        }
    }
}
