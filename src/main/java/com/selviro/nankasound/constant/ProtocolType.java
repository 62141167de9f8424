/*
 * Defines an enum with two constants naming protocol types: BT_SPP and BLE.
 */
package com.selviro.nankasound.constant;

public enum ProtocolType {
    BT_SPP,
    BLE,
}
