package com.selviro.nankasound.activity

import android.util.Log

object Id3ReadResultLogger : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if (p1) {
            Log.d("ShowDeviceDetailActivity", "获取 ID3 广播控制成功")
        } else {
            Log.e("ShowDeviceDetailActivity", "")
        }
    }
}
