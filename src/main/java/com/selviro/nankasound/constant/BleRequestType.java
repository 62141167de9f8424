/*
 * Names the four kinds of GATT request: characteristic or descriptor, read or write.
 */
package com.selviro.nankasound.constant;

public enum BleRequestType {

    CHARACTERISTIC_READ,
    CHARACTERISTIC_WRITE,
    DESCRIPTOR_READ,
    DESCRIPTOR_WRITE,
}
