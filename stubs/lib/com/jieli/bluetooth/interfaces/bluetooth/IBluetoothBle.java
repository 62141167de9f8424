// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.jieli.bluetooth.bean.BluetoothOption;
import com.jieli.bluetooth.bean.ble.BleCharacteristic;

import java.util.List;
import java.util.UUID;

public interface IBluetoothBle {
    void setBluetoothOption(BluetoothOption option);

    void removeListener(OnBtBleListener listener);

    void destroy();

    BluetoothDevice getConnectedBleDevice();

    void setConnectedBleDevice(BluetoothDevice device);

    List<BluetoothDevice> getConnectedBleDevices();

    boolean isConnectedBleDevice(BluetoothDevice device);

    boolean isBleConnecting();

    BluetoothDevice getConnectingBleDevice();

    BluetoothGatt getDeviceGatt(BluetoothDevice device);

    int getBleMtu(BluetoothDevice device);

    boolean requestBleMtu(BluetoothDevice device, int mtu);

    boolean enableBLEDeviceNotification(BluetoothGatt gatt, BleCharacteristic characteristic);

    int connectBLEDevice(BluetoothDevice device);

    boolean disconnectBLEDevice(BluetoothDevice device);

    void writeDataByBleAsync(BluetoothDevice device, UUID serviceUUID, UUID characteristicUUID, byte[] data, OnWriteDataCallback callback);
}
