/*
 * Builds scan settings that add a bleScanMode integer to the shared options of ScanParam. The
 * public no-argument constructor fixes scan type 0 and installs a JLScanStrategy. The protected
 * constructor lets a subclass pick the type and keeps the base default strategy. Every setter
 * returns this object as BleScanParam, so calls can be chained.
 */
package com.jieli.bluetooth_connect.bean.scan;

import com.jieli.bluetooth_connect.impl.scan.JLScanStrategy;
import com.jieli.bluetooth_connect.impl.scan.ScanStrategy;

/**
 * BLE扫描参数
 */
public class BleScanParam extends ScanParam {
    /**
     * Stored and returned exactly as given, with no range check; it stays 0 unless setBleScanMode
     * is called.
     */
    private int bleScanMode = 0;

    protected BleScanParam(int scanType) {
        super(scanType);
    }

    public BleScanParam() {
        this(0);
        // This runs after the base field initializer has set its default strategy, so the
        // JLScanStrategy replaces it.
        setScanDeviceStrategy(new JLScanStrategy());
    }

    /**
     * The base setter returns this same object, so the cast only restores the subclass type for
     * chaining.
     */
    @Override
    public BleScanParam setAllowRepeatCallback(boolean allowRepeatCallback) {
        return (BleScanParam) super.setAllowRepeatCallback(allowRepeatCallback);
    }

    @Override
    public BleScanParam setSkipNoneNameDevice(boolean skipNoneNameDevice) {
        return (BleScanParam) super.setSkipNoneNameDevice(skipNoneNameDevice);
    }

    @Override
    public BleScanParam setScanTimeout(long scanTimeout) {
        return (BleScanParam) super.setScanTimeout(scanTimeout);
    }

    @Override
    public BleScanParam setScanDeviceStrategy(ScanStrategy scanStrategy) {
        return (BleScanParam) super.setScanDeviceStrategy(scanStrategy);
    }

    public int getBleScanMode() {
        return bleScanMode;
    }

    public BleScanParam setBleScanMode(int bleScanMode) {
        this.bleScanMode = bleScanMode;
        return this;
    }

    @Override
    public String toString() {
        return "BleScanParam{" +
                "isAllowRepeatCallback=" + isAllowRepeatCallback() +
                ", isSkipNoneNameDevice=" + isSkipNoneNameDevice() +
                ", mScanStrategy=" + getScanDeviceStrategy() +
                ", scanTimeout=" + getScanTimeout() +
                ", bleScanMode=" + bleScanMode +
                '}';
    }
}
