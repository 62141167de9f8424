/*
 * Holds the shared options for a device scan: a scan type, whether repeat results are reported,
 * whether devices without a name are skipped, a scan strategy and a timeout. Subclasses fix the
 * type in their constructor and may swap the strategy. Each setter returns this object so calls
 * can chain. Only the timeout setter alters the value it is given.
 */
package com.jieli.bluetooth_connect.bean.scan;

import com.jieli.bluetooth_connect.impl.scan.NoneScanStrategy;
import com.jieli.bluetooth_connect.impl.scan.ScanStrategy;

/**
 * 扫描参数
 */
public abstract class ScanParam {
    /**
     * Lower bound for setScanTimeout. It is a mutable static that is read on each call, so
     * changing it affects only later calls and leaves stored timeouts as they are.
     */
    public static int SCAN_MIN_TIMEOUT = 2000;
    private final int scanType;
    private boolean isAllowRepeatCallback = false;
    private boolean isSkipNoneNameDevice = true;
    private ScanStrategy scanStrategy = new NoneScanStrategy(); //扫描策略 //default
    /**
     * Starts at 8000 ms, which is above the lower bound; setScanTimeout is the only place where
     * smaller values are raised.
     */
    private long scanTimeout = 8000;   //超时参数
    public ScanParam(int scanType) {
        this.scanType = scanType;
    }

    public int getScanType() {
        return scanType;
    }

    public boolean isAllowRepeatCallback() {
        return isAllowRepeatCallback;
    }

    /**
     * 是否允许重复回调
     * @param allowRepeatCallback 是否允许重复回调
     */
    public ScanParam setAllowRepeatCallback(boolean allowRepeatCallback) {
        isAllowRepeatCallback = allowRepeatCallback;
        return this;
    }

    public boolean isSkipNoneNameDevice() {
        return isSkipNoneNameDevice;
    }

    public ScanParam setSkipNoneNameDevice(boolean skipNoneNameDevice) {
        isSkipNoneNameDevice = skipNoneNameDevice;
        return this;
    }

    public ScanParam setScanDeviceStrategy(ScanStrategy scanStrategy) {
        this.scanStrategy = scanStrategy;
        return this;
    }

    public ScanStrategy getScanDeviceStrategy() {
        return scanStrategy;
    }

    public long getScanTimeout() {
        return scanTimeout;
    }

    /**
     * 设置扫描超时时间
     * @param scanTimeout 超时时间(毫秒), 默认:8000
     */
    public ScanParam setScanTimeout(long scanTimeout) {
        // Clamps upward only: 500 becomes 2000, 2000 stays 2000, and 10000 is kept as is.
        this.scanTimeout = (scanTimeout < SCAN_MIN_TIMEOUT) ? SCAN_MIN_TIMEOUT : scanTimeout;
        return this;
    }

    @Override
    public String toString() {
        return "ScanParam{" +
                "scanType=" + scanType +
                ", isAllowRepeatCallback=" + isAllowRepeatCallback +
                ", isSkipNoneNameDevice=" + isSkipNoneNameDevice +
                ", scanStrategy=" + scanStrategy +
                ", scanTimeout=" + scanTimeout +
                '}';
    }
}
