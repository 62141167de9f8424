// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.device.pc_slave;

/** Play state in USB sound-card mode. Only passed through events here. */
public class PCSlavePlayStatusInfo {
}
