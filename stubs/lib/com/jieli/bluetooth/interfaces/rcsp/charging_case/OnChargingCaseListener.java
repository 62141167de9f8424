// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.interfaces.rcsp.charging_case;

/** Events of a charging case with a screen. */
public interface OnChargingCaseListener {
}
