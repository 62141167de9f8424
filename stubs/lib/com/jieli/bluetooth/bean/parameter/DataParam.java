// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

/** Data for another command's flow: [xmOpCode][data]. */
public class DataParam extends BaseParameter {
    private final int xmOpCode;
    private final byte[] data;

    public DataParam(int xmOpCode, byte[] data) {
        this.xmOpCode = xmOpCode;
        this.data = data == null ? new byte[0] : data;
    }

    public static DataParam parse(byte[] raw) {
        if (raw == null || raw.length == 0) return new DataParam(0, null);
        byte[] data = new byte[raw.length - 1];
        System.arraycopy(raw, 1, data, 0, data.length);
        return new DataParam(raw[0] & 0xFF, data);
    }

    public int getXmOpCode() { return xmOpCode; }

    public byte[] getData() { return data; }

    @Override
    public byte[] getParamData() {
        byte[] out = new byte[data.length + 1];
        out[0] = (byte) xmOpCode;
        System.arraycopy(data, 0, out, 1, data.length);
        return out;
    }
}
