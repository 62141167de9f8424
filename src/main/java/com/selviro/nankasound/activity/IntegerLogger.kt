/*
 * Logs a nullable integer under the activity's tag, ignoring null values.
 */
package com.selviro.nankasound.activity

import com.selviro.lib.util.LogUtil

object IntegerLogger : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        integer?.let { LogUtil.info("ShowDeviceDetailActivity", it.toString()) }
    }
}
