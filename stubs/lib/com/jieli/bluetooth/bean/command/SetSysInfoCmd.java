// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.UpdateSysInfoParam;

/** Writes system-info attributes (EQ, volume, clock) to the device. */
public class SetSysInfoCmd extends CommandBase {
    public SetSysInfoCmd(UpdateSysInfoParam param) { super(8, param); }
}
