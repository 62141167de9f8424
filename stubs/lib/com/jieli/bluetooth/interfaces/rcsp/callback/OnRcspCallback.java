// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.rcsp.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.CommandBase;

/** RCSP link events; every method does nothing unless overridden. */
public abstract class OnRcspCallback {
    /** The RCSP handshake ended: 0 = the device answered with its DeviceInfo, else an error code. */
    public void onRcspInit(BluetoothDevice device, int status) {
    }

    /** A command the device sent. */
    public void onRcspCommand(BluetoothDevice device, CommandBase command) {
    }

    /** A data command (opcode 1) the device sent. */
    public void onRcspDataCmd(BluetoothDevice device, CommandBase command) {
    }

    public void onConnectStateChange(BluetoothDevice device, int status) {
    }

    public void onSwitchConnectedDevice(BluetoothDevice device) {
    }
}
