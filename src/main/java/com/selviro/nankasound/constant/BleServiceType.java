/*
 * Names four BLE service categories that connection code can choose between.
 */
package com.selviro.nankasound.constant;

public enum BleServiceType {

    COMMON_SERVICE,

    BATTERY_SERVICE,

    QUALCOMM_SERVICE,

    FILE_TRANSFER,




}
