/*
 * Accepts a device whose manufacturer data is at least 7 bytes long and which the message's
 * advertisement parser reads successfully. An accepted message always has the dialog flag set. It
 * passes 3 to the base class as the strategy id.
 */
package com.jieli.bluetooth_connect.impl.scan;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth_connect.bean.ble.BleScanMessage;

/**
 * 哈希扫描策略 - 解析厂商数据中的ADV_MSG格式，
 * 用于设备哈希识别匹配
 */
public class HashScanStrategy extends ScanStrategy {

    public HashScanStrategy() {
        super(3);
    }

    @Override
    public BleScanMessage parseData(BluetoothDevice device, byte[] scanData, int rssi, boolean isScanRespond) {
        byte[] manufacturerData = findManufacturerSpecificData(scanData);
        if (null == device || manufacturerData.length < 7) return null;
        BleScanMessage bleScanMessage = new BleScanMessage(device.getAddress(), scanData)
                .setRssi(rssi)
                .setEnableConnect(isScanRespond)
                .setShowDialog(true);
        int parseRet = bleScanMessage.getAdvMessage().parse(manufacturerData, 0);
        // Only a positive return from parse counts as success; zero or a negative value drops the
        // message.
        if (parseRet > 0) {
            return bleScanMessage;
        }
        return null;
    }

}
