// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.BluetoothOption;

import java.util.List;

public interface IBluetoothSpp {
    void setBluetoothOption(BluetoothOption option);

    void addListener(OnBtSppListener listener);

    void removeListener(OnBtSppListener listener);

    void destroy();

    boolean isSppConnecting();

    BluetoothDevice getSppConnectingDevice();

    BluetoothDevice getConnectedSPPDevice();

    void setConnectedSppDevice(BluetoothDevice device);

    List<BluetoothDevice> getConnectedSppDevices();

    boolean isConnectedSppDevice(BluetoothDevice device);

    int connectSPPDevice(BluetoothDevice device);

    boolean disconnectSPPDevice(BluetoothDevice device);

    boolean writeDataToSppDevice(BluetoothDevice device, byte[] data);
}
