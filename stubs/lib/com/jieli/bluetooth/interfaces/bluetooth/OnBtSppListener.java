// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public interface OnBtSppListener {
    void onSppConnection(BluetoothDevice device, int status);

    void onSwitchSppDevice(BluetoothDevice device);

    void onSppDataNotify(BluetoothDevice device, UUID uuid, byte[] data);
}
