/*
 * Reloads the owner's device record when an activity result is RESULT_OK, querying the DAO by the
 * connected device's MAC on an IO coroutine scoped to the owner's lifecycle.
 */
package com.selviro.nankasound.activity

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.selviro.nankasound.orders.BleScanManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Activity 结果处理器
 */
class ActivityResultHandler(private val owner: ShowDeviceDetailActivity) : (Int, Intent?) -> Unit {

    override fun invoke(result: Int, data: Intent?) {
        // Other result codes leave mDevice untouched.
        if (result == Activity.RESULT_OK) {
            // 在协程中执行 IO 操作
            owner.lifecycleScope.launch(Dispatchers.IO) {
                val mac = BleScanManager.connectDevice?.mac ?: ""
                owner.mDevice = owner.mDao.queryByMac(mac)
            }
        }
    }
}
