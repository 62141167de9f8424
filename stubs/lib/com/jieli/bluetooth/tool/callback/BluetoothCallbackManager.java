// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.tool.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.ParcelUuid;

import com.jieli.bluetooth.interfaces.bluetooth.IBluetoothCallback;

import java.util.UUID;

/** Hands the Bluetooth layer's events to the registered callbacks on the given handler's thread. */
public class BluetoothCallbackManager extends BtEventFanOut<IBluetoothCallback> implements IBluetoothCallback {
    public BluetoothCallbackManager(Handler handler) { super(handler); }

    @Override
    public void onBleConnection(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onBleConnection(device, status)); }

    @Override
    public void onBleDataBlockChanged(BluetoothDevice device, int block, int status) { postCbEvent(cb -> cb.onBleDataBlockChanged(device, block, status)); }

    @Override
    public void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID characteristicsUuid, byte[] data) { postCbEvent(cb -> cb.onBleDataNotification(device, serviceUuid, characteristicsUuid, data)); }

    @Override
    public void onBleNotificationStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, boolean bEnabled) { postCbEvent(cb -> cb.onBleNotificationStatus(device, serviceUuid, characteristicUuid, bEnabled)); }

    @Override
    public void onBleWriteStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, byte[] data, int status) { postCbEvent(cb -> cb.onBleWriteStatus(device, serviceUuid, characteristicUuid, data, status)); }

    @Override
    public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) { postCbEvent(cb -> cb.onConnectionUpdated(gatt, interval, latency, timeout, status)); }

    @Override
    public void onSppDataNotification(BluetoothDevice device, byte[] data) { postCbEvent(cb -> cb.onSppDataNotification(device, data)); }

    @Override
    public void onBrEdrConnection(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onBrEdrConnection(device, status)); }

    @Override
    public void onDeviceUuidsDiscovery(BluetoothDevice device, ParcelUuid[] uuids) { postCbEvent(cb -> cb.onDeviceUuidsDiscovery(device, uuids)); }

    @Override
    public void onBtDeviceConnectStatus(BluetoothDevice device, int status) { postCbEvent(cb -> cb.onBtDeviceConnectStatus(device, status)); }
}
