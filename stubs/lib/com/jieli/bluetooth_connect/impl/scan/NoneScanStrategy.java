// Stand-in for part of the JieLi bluetooth_connect scan library (not served here): only the members this code calls.
package com.jieli.bluetooth_connect.impl.scan;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth_connect.bean.ble.BleScanMessage;

/** Accepts every device. */
public class NoneScanStrategy extends ScanStrategy {
    public NoneScanStrategy() { super(0); }

    @Override
    public BleScanMessage parseData(BluetoothDevice device, byte[] scanData, int rssi, boolean isScanRespond) {
        if (device == null) return null;
        return new BleScanMessage(device.getAddress(), scanData).setRssi(rssi).setEnableConnect(isScanRespond);
    }
}
