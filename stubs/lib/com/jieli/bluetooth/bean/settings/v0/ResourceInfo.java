// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.settings.v0;

/** A resource stored on a charging case. Only passed through events here. */
public class ResourceInfo {
}
