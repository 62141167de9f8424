/*
 * Two-state marker telling whether a BLE scan has started or stopped.
 */
package com.selviro.nankasound.constant;

public enum BleScanState {

    BLE_SCAN_START,

    BLE_SCAN_STOP
}
