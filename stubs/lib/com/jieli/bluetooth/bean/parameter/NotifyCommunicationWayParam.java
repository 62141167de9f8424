// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

/** Link the device should move to: 0 BLE, 1 SPP. */
public class NotifyCommunicationWayParam extends BaseParameter {
    private final int way;

    public NotifyCommunicationWayParam(int way) { this.way = way; }

    public int getWay() { return way; }

    @Override
    public byte[] getParamData() { return new byte[]{(byte) way}; }
}
