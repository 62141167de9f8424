// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.device.eq;

import java.util.Arrays;

/** An EQ setting: preset mode and band gains. */
public class EqInfo {
    private final int mode;
    private final byte[] value;

    public EqInfo(int mode, byte[] value) {
        this.mode = mode;
        this.value = value == null ? new byte[0] : value;
    }

    public int getMode() { return mode; }

    public byte[] getValue() { return value; }

    @Override
    public String toString() { return "EqInfo{mode=" + mode + ", value=" + Arrays.toString(value) + '}'; }
}
