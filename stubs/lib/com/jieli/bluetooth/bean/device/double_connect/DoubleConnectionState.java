// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.device.double_connect;

/** Whether the device connects to two phones at once. Only passed through events here. */
public class DoubleConnectionState {
}
