/*
 * Logs the outcome of reading the ID3 broadcast control setting, debug on success, error
 * otherwise.
 */
package com.selviro.nankasound.activity

import android.util.Log

object Id3ReadResultLogger : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            Log.d("ShowDeviceDetailActivity", "获取 ID3 广播控制成功")
        } else {
            Log.e("ShowDeviceDetailActivity", "")
        }
    }
}
