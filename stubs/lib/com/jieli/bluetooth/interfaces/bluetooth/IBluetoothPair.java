// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.BluetoothOption;

import java.util.List;

public interface IBluetoothPair {
    void setBluetoothOption(BluetoothOption option);

    void addListener(OnBtDevicePairListener listener);

    void removeListener(OnBtDevicePairListener listener);

    void destroy();

    boolean isPairing(BluetoothDevice device);

    boolean isPaired(BluetoothDevice device);

    List<BluetoothDevice> getPairedDevices();

    int pair(BluetoothDevice device);

    int pair(BluetoothDevice device, int timeout);

    boolean tryToPair(BluetoothDevice device);

    boolean tryToPair(BluetoothDevice device, int timeout);

    int unPair(BluetoothDevice device);

    boolean tryToUnPair(BluetoothDevice device);
}
