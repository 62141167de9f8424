package com.selviro.nankasound.activity

/**
 * Saves the chosen EQ position on activity.mDevice, and skips this when none is loaded.
 */
suspend fun saveEqModeToDevice(activity: ShowDeviceDetailActivity, position: Int) {
    activity.mDevice?.apply {
        eqMode = position
        activity.mDao.updateDev(this)
    }
}
