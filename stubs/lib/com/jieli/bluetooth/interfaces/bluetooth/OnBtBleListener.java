// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import java.util.UUID;

public interface OnBtBleListener {
    void onSwitchBleDevice(BluetoothDevice device);

    void onBleBond(BluetoothDevice device, int status);

    /** status: 0 disconnected, 1 connected, 2 failed. */
    void onBleConnection(BluetoothDevice device, int status);

    void onBleMtuChanged(BluetoothDevice device, int mtu, int status);

    void onConnectionUpdatedCallback(BluetoothGatt gatt, int interval, int latency, int timeout, int status);

    void onBleDataNotify(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, byte[] data);

    void onBleNotificationStatus(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, boolean enabled);

    void onBleWriteStatus(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, byte[] data, int status);
}
