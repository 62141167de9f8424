// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.BasePacket;

/** The link under the RCSP data handler. */
public interface IBluetoothProxy {
    boolean sendDataToDevice(BluetoothDevice device, byte[] data);

    void receiveDataFromDevice(BluetoothDevice device, BasePacket packet);

    void errorEventCallback(BaseError error);
}
