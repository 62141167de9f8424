/*
 * Two-value tag choosing whether device info concerns the name or the connection status.
 */
package com.selviro.nankasound.constant;

public enum DeviceInfoType {
    DEVICE_NAME, // 设备名称

    CONNECTION_STATUS // 设备连接状态
}
