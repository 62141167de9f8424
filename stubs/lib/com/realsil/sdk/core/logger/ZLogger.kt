// Stand-in for the Realtek core SDK (not served here): only the members this app calls.
package com.realsil.sdk.core.logger

import android.util.Log

object ZLogger {
    private const val TAG = "ZLogger"

    @JvmStatic fun v(msg: String) = Log.v(TAG, msg)
    @JvmStatic fun v(enabled: Boolean, msg: String) = if (enabled) Log.v(TAG, msg) else 0
    @JvmStatic fun d(msg: String) = Log.d(TAG, msg)
    @JvmStatic fun i(msg: String) = Log.i(TAG, msg)
    @JvmStatic fun w(msg: String) = Log.w(TAG, msg)
}
