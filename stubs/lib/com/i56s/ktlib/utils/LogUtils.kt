// Stand-in for the i56s ktlib library (not served here): LogUtils, logcat with a default tag.
package com.i56s.ktlib.utils

import android.util.Log

object LogUtils {

    private const val TAG = "LogUtils"

    @JvmStatic fun d(msg: String?) = d(TAG, msg)
    @JvmStatic fun d(tag: String, msg: String?) { Log.d(tag, msg.toString()) }
    @JvmStatic fun i(msg: String?) = i(TAG, msg)
    @JvmStatic fun i(tag: String, msg: String?) { Log.i(tag, msg.toString()) }
    @JvmStatic fun w(msg: String?) = w(TAG, msg)
    @JvmStatic fun w(tag: String, msg: String?) { Log.w(tag, msg.toString()) }
    @JvmStatic fun e(msg: String?) = e(TAG, msg)
    @JvmStatic fun e(tag: String, msg: String?) { Log.e(tag, msg.toString()) }
}
