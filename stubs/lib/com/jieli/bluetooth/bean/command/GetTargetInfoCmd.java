// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.device.DeviceInfo;
import com.jieli.bluetooth.utils.CHexConver;

/** Asks the device who it is: param [mask 4], reply DeviceInfo. */
public class GetTargetInfoCmd extends CommandBase {
    public static final int ID = 3;

    public GetTargetInfoCmd(int mask) {
        super(ID, new BaseParameter() {
            @Override
            public byte[] getParamData() { return CHexConver.intToBigBytes(mask); }
        });
    }

    @Override
    public DeviceInfo getResponse() { return (DeviceInfo) response; }

    @Override
    public void parseResponse(byte[] data) { response = new DeviceInfo(data); }
}
