// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.BluetoothOption;

import java.util.ArrayList;

public interface IBluetoothDiscovery {
    void setBluetoothOption(BluetoothOption option);

    void removeListener(OnBtDiscoveryListener listener);

    void destroy();

    boolean isScanning();

    /** 0 = BLE, 1 = classic. */
    int getScanType();

    int startDeviceScan(long timeout);

    int stopDeviceScan();

    int startBLEScan(long timeout);

    int stopBLEScan();

    ArrayList<BluetoothDevice> getDiscoveredBluetoothDevices();
}
