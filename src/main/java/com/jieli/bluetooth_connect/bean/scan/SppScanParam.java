/*
 * Builds scan settings of type 1 around a ClassicScanStrategy.Param. The constructor hands the
 * same param object to a new ClassicScanStrategy and also keeps it for getParam. The inherited
 * setters are narrowed to return SppScanParam so calls can chain.
 */
package com.jieli.bluetooth_connect.bean.scan;

import com.jieli.bluetooth_connect.impl.scan.ClassicScanStrategy;
import com.jieli.bluetooth_connect.impl.scan.ScanStrategy;

/**
 * SPP扫描参数
 */
public class SppScanParam extends ScanParam {
    /**
     * Fixed at construction. It still points at this object even if setScanDeviceStrategy later
     * installs another strategy.
     */
    private final ClassicScanStrategy.Param param;
    public SppScanParam(){
        // A fresh default Param is created for each instance.
        this(new ClassicScanStrategy.Param());
    }

    public SppScanParam(ClassicScanStrategy.Param param){
        super(1);
        this.param = param;
        // Replaces the base default strategy that the field initializer set during super(1).
        setScanDeviceStrategy(new ClassicScanStrategy(param));
    }

    public ClassicScanStrategy.Param getParam() {
        return param;
    }

    @Override
    public SppScanParam setAllowRepeatCallback(boolean allowRepeatCallback) {
        return (SppScanParam) super.setAllowRepeatCallback(allowRepeatCallback);
    }

    @Override
    public SppScanParam setSkipNoneNameDevice(boolean skipNoneNameDevice) {
        return (SppScanParam) super.setSkipNoneNameDevice(skipNoneNameDevice);
    }

    @Override
    public SppScanParam setScanTimeout(long scanTimeout) {
        return (SppScanParam) super.setScanTimeout(scanTimeout);
    }

    @Override
    public SppScanParam setScanDeviceStrategy(ScanStrategy scanStrategy) {
        return (SppScanParam) super.setScanDeviceStrategy(scanStrategy);
    }

    @Override
    public String toString() {
        return "SppScanParam{" +
                "isAllowRepeatCallback=" + isAllowRepeatCallback() +
                ", isSkipNoneNameDevice=" + isSkipNoneNameDevice() +
                ", mScanStrategy=" + getScanDeviceStrategy() +
                ", scanTimeout=" + getScanTimeout() +
                ", param=" + param +
                '}';
    }
}
