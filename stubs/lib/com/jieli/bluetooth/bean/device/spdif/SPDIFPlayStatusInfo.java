// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.device.spdif;

/** S/PDIF play state. Only passed through events here. */
public class SPDIFPlayStatusInfo {
}
