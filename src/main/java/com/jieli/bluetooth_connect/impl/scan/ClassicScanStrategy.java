/*
 * Filters scanned devices by an exact address or a name prefix held in a mutable Param. The
 * address is checked before the prefix, so a device that matches either one is accepted. When both
 * filters are empty, the decision goes to a new NoneScanStrategy.
 */
package com.jieli.bluetooth_connect.impl.scan;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.jieli.bluetooth_connect.bean.ble.BleScanMessage;

/**
 * 经典蓝牙扫描策略 - 通过地址或命名前缀过滤设备
 */
public class ClassicScanStrategy extends ScanStrategy {
    private final Param param;

    public ClassicScanStrategy() {
        this(new Param());
    }

    public ClassicScanStrategy(Param param) {
        // Passes 5 to the base class as the strategy id that getScanStrategy returns.
        super(5);
        // Only the reference is stored, so setters called later on the object from getParam change
        // filtering for the next parseData calls.
        this.param = param;
    }

    public Param getParam() {
        return param;
    }

    @Override
    public BleScanMessage parseData(BluetoothDevice device, byte[] scanData, int rssi, boolean isScanRespond) {
        if (null == device) return null;
        // TextUtils.isEmpty treats null and "" alike, so the default Param ("", "") always takes
        // this branch.
        if (TextUtils.isEmpty(param.address) && TextUtils.isEmpty(param.namePrefix)) {
            return new NoneScanStrategy().parseData(device, scanData, rssi, isScanRespond);
        }
        // String.equals is case-sensitive, so an address given in lowercase will not match one
        // reported in uppercase.
        if (!TextUtils.isEmpty(param.address) && device.getAddress().equals(param.address)) {
            return new BleScanMessage(device.getAddress(), scanData).setRssi(rssi).setEnableConnect(isScanRespond);
        }
        if (!TextUtils.isEmpty(param.namePrefix)) {
            String name = device.getName();
            // A null device name counts as empty and is skipped; with prefix "JL", a device named
            // "JL_Earbuds" passes.
            if (!TextUtils.isEmpty(name) && name.startsWith(param.namePrefix)) {
                return new BleScanMessage(device.getAddress(), scanData).setRssi(rssi).setEnableConnect(isScanRespond);
            }
        }
        // Reached when a filter is set but the device matches neither the address nor the prefix.
        return null;
    }

    /**
     * 经典蓝牙扫描参数
     */
    public static class Param {
        private String namePrefix;
        private String address;

        public Param() {
            // Empty strings mean no filter on that field.
            this("", "");
        }

        public Param(String namePrefix, String address) {
            this.namePrefix = namePrefix;
            this.address = address;
        }

        public String getNamePrefix() {
            return namePrefix;
        }

        /**
         * 设置要过滤的蓝牙名前缀
         */
        public Param setNamePrefix(String namePrefix) {
            this.namePrefix = namePrefix;
            return this;
        }

        public String getAddress() {
            return address;
        }

        /**
         * 设置要过滤的蓝牙地址
         * @param address 蓝牙设备地址
         */
        public Param setAddress(String address) {
            this.address = address;
            return this;
        }
    }
}
