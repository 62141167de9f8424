// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.device.alarm;

/** The alarms of the device. Only passed through events here. */
public class AlarmListInfo {
}
