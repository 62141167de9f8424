// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

/**
 * Battery push of the device: [left %][right %][case %][flags: bit0 left charging, bit1 right
 * charging, bit2 case charging].
 */
public class NotifyAdvInfoParam extends BaseParameter {
    private final byte[] data;

    public NotifyAdvInfoParam(byte[] data) { this.data = data == null || data.length < 4 ? new byte[4] : data; }

    public int getLeftDeviceQuantity() { return data[0] & 0xFF; }

    public int getRightDeviceQuantity() { return data[1] & 0xFF; }

    public int getChargingBinQuantity() { return data[2] & 0xFF; }

    public boolean isLeftCharging() { return (data[3] & 1) != 0; }

    public boolean isRightCharging() { return (data[3] & 2) != 0; }

    public boolean isDeviceCharging() { return (data[3] & 4) != 0; }

    @Override
    public byte[] getParamData() { return data; }

    @Override
    public String toString() {
        return "NotifyAdvInfoParam{left=" + getLeftDeviceQuantity() + ", right=" + getRightDeviceQuantity() + ", case=" + getChargingBinQuantity() + '}';
    }
}
