// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.UpdateSysInfoParam;

/** The device pushes changed system-info attributes. */
public class UpdateSysInfoCmd extends CommandBase {
    public UpdateSysInfoCmd() { super(9); }

    @Override
    public UpdateSysInfoParam getParam() { return (UpdateSysInfoParam) param; }

    @Override
    public void parseParam(byte[] data) { param = UpdateSysInfoParam.parse(data); }
}
