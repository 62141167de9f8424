/*
 * Tries three strategies in a fixed order (OTA, hash, flag) and returns the first non-null result,
 * so the later ones are not asked once one matches. The flag strings are read from Param only
 * once, when the object is built.
 */
package com.jieli.bluetooth_connect.impl.scan;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth_connect.bean.ble.BleScanMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Composite scan strategy - combines OTA, hash, and flag strategies in priority order.
 */
public class JLScanStrategy extends ScanStrategy {
    private final Param param;
    private final List<ScanStrategy> mStrategies = new ArrayList<>();

    public JLScanStrategy() {
        this(new Param());
    }

    public JLScanStrategy(Param param) {
        // Passes 1 to the base class as the strategy id.
        super(1);
        this.param = param;

        // The child strategies get the flag strings now, so later setFlag or setOtaFlag calls on
        // the object from getParam do not reach them.
        mStrategies.add(new OtaScanStrategy(param.getOtaFlag()));
        mStrategies.add(new HashScanStrategy());
        mStrategies.add(new FlagScanStrategy(param.getFlag()));
    }

    public Param getParam() {
        return param;
    }

    @Override
    public BleScanMessage parseData(BluetoothDevice device, byte[] scanData, int rssi, boolean isScanRespond) {
        // Order decides the result: a packet that both the hash and the flag strategies accept
        // comes back as the hash strategy's message.
        for (ScanStrategy strategy : mStrategies) {
            BleScanMessage bleScanMessage = strategy.parseData(device, scanData, rssi, isScanRespond);
            if (bleScanMessage != null) return bleScanMessage;
        }
        return null;
    }

    /**
     * 扫描参数
     */
    public static class Param {
        private String flag;
        private String otaFlag;

        public Param() {
            // Default flags are "JLAISDK" and "JLOTA", matching the other strategies' defaults.
            this("JLAISDK", "JLOTA");
        }

        public Param(String flag, String otaFlag) {
            setFlag(flag).setOtaFlag(otaFlag);
        }

        public String getFlag() {
            return flag;
        }

        public String getOtaFlag() {
            return otaFlag;
        }

        public Param setFlag(String flag) {
            this.flag = flag;
            return this;
        }

        public Param setOtaFlag(String otaFlag) {
            this.otaFlag = otaFlag;
            return this;
        }
    }
}
