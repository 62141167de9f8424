// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

/** The bytes of a custom (0xFF) command, in the app's own format. */
public class CustomParam extends BaseParameter {
    private final byte[] data;

    public CustomParam(byte[] data) { this.data = data == null ? new byte[0] : data; }

    public byte[] getData() { return data; }

    @Override
    public byte[] getParamData() { return data; }
}
