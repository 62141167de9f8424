package com.selviro.nankasound.bean

/**
 * The firmware version a device reports: its name (e.g. "1.0.2") and number.
 */
data class DeviceBean(
    val otaVersionName: String?,
    val otaVersionCode: Int
)
