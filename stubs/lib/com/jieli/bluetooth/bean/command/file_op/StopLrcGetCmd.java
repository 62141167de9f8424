// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.command.file_op;

import com.jieli.bluetooth.bean.base.CommandBase;

/** The device ends sending lyrics; its status says why. */
public class StopLrcGetCmd extends CommandBase {
    public StopLrcGetCmd() { super(16); }
}
