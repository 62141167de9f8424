// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.NotifyCommunicationWayParam;

public class NotifyCommunicationWayCmd extends CommandBase {
    public NotifyCommunicationWayCmd(NotifyCommunicationWayParam param) { super(11, param); }

    @Override
    public NotifyCommunicationWayParam getParam() { return (NotifyCommunicationWayParam) param; }
}
