/*
 * Builds activity, broadcast and service PendingIntents through one object whose three methods
 * share one signature and the same immutable flag.
 */
package com.tordalia.androidx.core.app

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

object PendingIntentCompat {

    // The passed flags are not used; the PendingIntent is always created immutable.
    fun getActivity(
        context: Context?,
        requestCode: Int,
        intent: Intent?,
        flags: Int
    ): PendingIntent? {
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    fun getBroadcast(
        context: Context?,
        requestCode: Int,
        intent: Intent,
        flags: Int
    ): PendingIntent? {
        // The system returns an existing PendingIntent when the requestCode and a matching Intent
        // are reused, and without FLAG_UPDATE_CURRENT its extras stay as first created.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    fun getService(
        context: Context?,
        requestCode: Int,
        intent: Intent,
        flags: Int
    ): PendingIntent? {
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE)
    }
}
