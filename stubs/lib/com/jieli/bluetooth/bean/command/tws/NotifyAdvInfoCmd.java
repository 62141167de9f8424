// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.command.tws;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.NotifyAdvInfoParam;

/** Opcode 0xC2: the device pushes battery and charging state. */
public class NotifyAdvInfoCmd extends CommandBase {
    public NotifyAdvInfoCmd() { super(0xC2); }

    @Override
    public NotifyAdvInfoParam getParam() { return (NotifyAdvInfoParam) param; }

    @Override
    public void parseParam(byte[] data) { param = new NotifyAdvInfoParam(data); }
}
