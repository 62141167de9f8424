// Stand-in for part of the JieLi bluetooth_connect scan library (not served here): only the members this code calls.
package com.jieli.bluetooth_connect.impl.scan;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth_connect.bean.ble.BleScanMessage;

/** Devices in OTA mode: their advertising flag content is the OTA flag (read as FlagScanStrategy reads it). */
public class OtaScanStrategy extends ScanStrategy {
    private final FlagScanStrategy flagStrategy;

    public OtaScanStrategy(String otaFlag) {
        super(4);
        flagStrategy = new FlagScanStrategy(otaFlag);
    }

    @Override
    public BleScanMessage parseData(BluetoothDevice device, byte[] scanData, int rssi, boolean isScanRespond) {
        return flagStrategy.parseData(device, scanData, rssi, isScanRespond);
    }
}
