/*
 * Logs the outcome of an ID3 broadcast control operation, debug on success and error otherwise.
 */
package com.selviro.nankasound.activity

import android.util.Log

object Id3ControlResultLogger : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            Log.d("ShowDeviceDetailActivity", "ID3 广播控制成功")
        } else {
            Log.e("ShowDeviceDetailActivity", "")
        }
    }
}
