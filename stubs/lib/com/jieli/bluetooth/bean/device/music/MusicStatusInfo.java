// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.device.music;

/** Play state of the device player. Only passed through events here. */
public class MusicStatusInfo {
}
