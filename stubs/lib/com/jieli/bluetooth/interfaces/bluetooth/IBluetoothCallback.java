// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import java.util.UUID;

/** Events of the Bluetooth layer (links, data, profiles); every method defaults to doing nothing. */
public interface IBluetoothCallback extends IBluetoothEventListener {
    default void onBleConnection(BluetoothDevice device, int status) {}
    default void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {}
    default void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID characteristicsUuid, byte[] data) {}
    default void onBleNotificationStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, boolean bEnabled) {}
    default void onBleWriteStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data, int status) {}
    default void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {}
    default void onSppDataNotification(BluetoothDevice device, byte[] data) {}
    default void onBrEdrConnection(BluetoothDevice device, int status) {}
    default void onDeviceUuidsDiscovery(BluetoothDevice device, ParcelUuid[] uuids) {}
    default void onBtDeviceConnectStatus(BluetoothDevice device, int status) {}
}
