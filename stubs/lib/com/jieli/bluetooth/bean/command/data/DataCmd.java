// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.command.data;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.DataParam;

/** Opcode 1: data belonging to another command's flow (xmOpCode). */
public class DataCmd extends CommandBase {
    public DataCmd(DataParam param) { super(1, param); }

    @Override
    public DataParam getParam() { return (DataParam) param; }

    @Override
    public void parseParam(byte[] data) { param = DataParam.parse(data); }
}
