/*
 * Holds bytes that arrived from a Bluetooth device, together with that device; the array is stored
 * and returned as given, and toString prints it as hex.
 */
package com.jieli.bluetooth.bean.data;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.utils.CHexConver;

/**
 * 设备返回数据信息
 *
 */
public class ReceivedDataInfo extends DataInfo {
    private final BluetoothDevice device;
    private final byte[] data;

    public ReceivedDataInfo(BluetoothDevice device, byte[] data) {
        // Passes 1 to DataInfo, where SendDataInfo passes 0.
        super(1);
        this.device = device;
        this.data = data;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ReceivedDataInfo{" +
                "device=" + device +
                ", data=" + CHexConver.byte2HexStr(data) +
                '}';
    }
}
