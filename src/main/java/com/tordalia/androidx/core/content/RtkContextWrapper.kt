/*
 * Exposes the platform's receiver-export flags as constants and registers broadcast receivers with
 * them. The flags default to not-exported, so a caller that passes none gets a receiver other apps
 * cannot send to. Registration forwards straight to Context and returns whatever sticky broadcast
 * Intent the platform reports.
 */
package com.tordalia.androidx.core.content

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

object RtkContextWrapper {

    /**
     * Specify that this receiver is visible to the Instant App resolver.
     * @see [Context.RECEIVER_VISIBLE_TO_INSTANT_APPS]
     */
    @SuppressLint("InlinedApi")
    const val RECEIVER_VISIBLE_TO_INSTANT_APPS = Context.RECEIVER_VISIBLE_TO_INSTANT_APPS

    /**
     * Specify that the registered receiver is exported.
     * @see [Context.RECEIVER_EXPORTED]
     */
    @SuppressLint("InlinedApi")
    const val RECEIVER_EXPORTED = Context.RECEIVER_EXPORTED

    /**
     * Specify that the registered receiver is not exported.
     * @see [Context.RECEIVER_NOT_EXPORTED]
     */
    @SuppressLint("InlinedApi")
    const val RECEIVER_NOT_EXPORTED = Context.RECEIVER_NOT_EXPORTED

    /**
     * 注册广播接收器, flags 默认为 [RECEIVER_NOT_EXPORTED]
     */
    fun registerReceiver(
        context: Context,
        receiver: BroadcastReceiver,
        filter: IntentFilter?,
        flags: Int = RECEIVER_NOT_EXPORTED
    ): Intent? {
        // The constants are compile-time values copied into callers, so the same numbers are
        // passed on every API level; this three-argument overload exists from API 26.
        return context.registerReceiver(receiver, filter, flags)
    }

}
