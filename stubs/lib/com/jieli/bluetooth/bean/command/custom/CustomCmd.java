// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.command.custom;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.CustomParam;

/** Opcode 0xFF: carries bytes in the app's own format, either way. */
public class CustomCmd extends CommandBase {
    public static final int ID = 0xFF;

    public CustomCmd(CustomParam param) { super(ID, param); }

    @Override
    public CustomParam getParam() { return (CustomParam) param; }

    public void setParam(CustomParam param) { this.param = param; }

    @Override
    public void parseParam(byte[] data) { param = new CustomParam(data); }

    @Override
    public void parseResponse(byte[] data) { param = new CustomParam(data); }
}
