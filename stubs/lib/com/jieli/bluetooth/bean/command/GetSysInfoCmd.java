// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.BaseParameter;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.response.SysInfoResponse;
import com.jieli.bluetooth.utils.CHexConver;

/** Reads system-info attributes: param [function][mask 4, bit n = attribute type n], reply SysInfoResponse. */
public class GetSysInfoCmd extends CommandBase {
    public GetSysInfoCmd(int function, int mask) {
        super(7, new BaseParameter() {
            @Override
            public byte[] getParamData() {
                byte[] m = CHexConver.intToBigBytes(mask);
                return new byte[]{(byte) function, m[0], m[1], m[2], m[3]};
            }
        });
    }

    @Override
    public SysInfoResponse getResponse() { return (SysInfoResponse) response; }

    @Override
    public void parseResponse(byte[] data) { response = new SysInfoResponse(data); }
}
