/*
 * Base class that keeps an integer strategy id from each subclass, a tag with the runtime class
 * name and a shared helper that finds manufacturer data. The shown subclasses implement parseData
 * and return null to reject a device.
 */
package com.jieli.bluetooth_connect.impl.scan;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth_connect.bean.ble.BleScanMessage;

/**
 * 扫描策略基类 - 定义BLE/经典蓝牙扫描结果的解析与过滤策略（策略模式）。
 * parseData()接收原始广播数据，子类实现不同的设备识别逻辑。
 * 提供可复用的findManufacturerSpecificData工具方法
 */
public abstract class ScanStrategy {

    /**
     * getClass resolves to the subclass at runtime, so the tag reads, for example,
     * "FlagScanStrategy".
     */
    protected final String tag = getClass().getSimpleName();

    private final int scanStrategy;

    public ScanStrategy(int scanStrategy) {
        this.scanStrategy = scanStrategy;
    }

    public int getScanStrategy() {
        return scanStrategy;
    }

    protected byte[] findManufacturerSpecificData(byte[] scanData) {
        return BleScanMessage.findManufacturerSpecificData(scanData);
    }

    public abstract BleScanMessage parseData(BluetoothDevice device, byte[] scanData, int rssi, boolean isScanRespond);
}
