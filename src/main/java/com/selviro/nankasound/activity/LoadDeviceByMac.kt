/*
 * Replaces activity.mDevice with the database record whose MAC matches the connected device.
 */
package com.selviro.nankasound.activity

import com.selviro.nankasound.orders.BleScanManager

suspend fun loadDeviceByMac(activity: ShowDeviceDetailActivity) {
    activity.mDevice = activity.mDao.queryByMac(BleScanManager.connectDevice?.mac ?: "")
}
